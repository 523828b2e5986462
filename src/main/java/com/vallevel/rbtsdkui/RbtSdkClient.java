/*
 * Serves as the SDK's public entry point. A Builder checks the caller's MSISDN, operator and
 * listener settings, parses the AppFeatures_Config.xml asset into a static map of module settings,
 * and picks one of several constructors. Every constructor ends in one base constructor, which
 * copies the settings into static fields and the SdkState singleton and then calls SdkState.init,
 * so the latest client overwrites earlier ones. Public operations first call loadMaxMsisdnLength
 * and continue in a success callback, usually followed by initializeUserSetting2 and a content or
 * screen request. The callbacks in this package read the static mContext set here.
 */
package com.vallevel.rbtsdkui;

import app.api.ChartItemOrBooleanCallback;
import app.api.PreferenceStore;
import app.api.RbtContentApi;
import callback.ResponseCallback;
import app.intents.CampaignParser;
import app.rbt.ContentIdCallback;
import app.rbt.EventCallback;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.auth.ApiFacade;

import android.content.Context;
import android.content.res.AssetManager;

import com.vallevel.rbtsdk.dto.IMsisdnInfoListener;
import com.vallevel.rbtsdk.dto.MSISDNDetail;
import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity;
import com.vallevel.rbtsdkui.analytics.IAnalyticsListener;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ChartSupportedDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.LanguageDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EMode;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EModeSubType;
import com.vallevel.rbtsdkui.sdkexception.ContentDTO;
import com.vallevel.rbtsdkui.sdkexception.IContentIdSupportlistener;
import com.vallevel.rbtsdkui.sdkexception.IContentResponseHandler;
import com.vallevel.rbtsdkui.sdkexception.IContentStatusListener;
import com.vallevel.rbtsdkui.sdkexception.IExposedFunctions;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;
import com.vallevel.rbtsdkui.sdkexception.RbtSdkInitialisationException;
import com.vallevel.rbtsdkui.sdkexception.SDKConstants;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vodacom.tz.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RbtSdkClient implements IExposedFunctions {

    /**
     * Holds the Builder's data string; constructors set it before deciding whether to register the
     * event listener.
     */
    private static String _Data = null;

    /**
     * Also copied into SdkState.purchaseListener by registerPurchaseCallBack.
     */
    public static OnPurchaseListenar iOnPurchaseListener = null;

    /**
     * Set by the base constructor and read by DeepLinkCallback, NametuneDetailCallback and the
     * content callbacks below; null until a client is constructed.
     */
    public static Context mContext = null;

    private static String mMsisdn = null;

    private static MsisdnType mMsisdnType = null;

    private static String mOperator = null;

    /**
     * Locale from the four-argument init; it stays null with the other init forms and is "en" for
     * the content-id support client.
     */
    private static String mSdkLocaleLanguage;
    private ArrayList<String> songPreviewedList;

    /**
     * Collects settings through init and the setters. One init overload must run first, because
     * build and getContentIdSupport reject a null context.
     */
    public static class Builder {

        private Context context;
        public PreferenceStore sharedPrefProvider;
        private IRBTSDKEventlistener mRBTSDKEventlistener;
        private Environment mEnvironment;
        private IAnalyticsListener mIAnalyticsListener;
        private String mLocaleLanguage;

        private String mData;

        private MsisdnType msisdnType;
        private String msisdn;
        private List<MSISDNDetail> msisdnDetailList;
        private IMsisdnInfoListener iMsisdnInfoListener;
        private String mOperator;

        /**
         * Checks run in a fixed order, and the first failure throws with its code: 1 for context,
         * 2 for MSISDN and type, 3 for a missing operator, 5 for an unsupported operator, 6 for a
         * listener and data mismatch, and 7 for an MSISDN list without an info listener.
         */
        public RbtSdkClient build() throws RbtSdkInitialisationException {
            if (this.context == null) {
                throw new RbtSdkInitialisationException(null, "Context cannot be null", 1);
            }
            String msisdn = this.msisdn;
            if (msisdn == null || msisdn.isEmpty()) {
                throw new RbtSdkInitialisationException(this.context, this.context.getString(R.string.msisdn_empty), 2);
            }
            // Only the length is checked: "123456789" (9 characters) fails, and any string of 10
            // or more characters passes, digits or not.
            if (this.msisdn.length() < 10) {
                throw new RbtSdkInitialisationException(this.context, this.context.getString(R.string.msisdn_invalid), 2);
            }
            if (this.msisdnType == null) {
                throw new RbtSdkInitialisationException(this.context, this.context.getString(R.string.msisdn_type), 2);
            }
            String operator = this.mOperator;
            if (operator == null || operator.isEmpty()) {
                throw new RbtSdkInitialisationException(this.context, this.context.getString(R.string.operator_type), 3);
            }
            if (!SDKUtils.isSDKSupportOperator(this.context, this.mOperator)) {
                throw new RbtSdkInitialisationException(this.context, this.context.getString(R.string.operator_not_supported), 5);
            }
            IRBTSDKEventlistener iRBTSDKEventlistener = this.mRBTSDKEventlistener;
            // The event listener and data must be both set or both null; init(Context) clears
            // both, so it always passes this check.
            if ((iRBTSDKEventlistener == null && this.mData != null) || (iRBTSDKEventlistener != null && this.mData == null)) {
                throw new RbtSdkInitialisationException(this.context, this.context.getString(R.string.listener_can_not_null), 6);
            }
            if (this.msisdnDetailList != null && this.iMsisdnInfoListener == null) {
                throw new RbtSdkInitialisationException(this.context, "MsisdnInfoListener has to be registered in case of msisdn list is getting passed", 7);
            }
            String data = this.mData;
            // Data equal to "DATA" in any case selects constructors that keep the MSISDN list, the
            // info listener and the event listener. Check 6 guarantees a listener here, so SDK
            // initialisation starts during construction.
            if (data != null && data.equalsIgnoreCase("DATA")) {
                IAnalyticsListener iAnalyticsListener = this.mIAnalyticsListener;
                if (iAnalyticsListener != null) {
                    return new RbtSdkClient(this.context, this.msisdn, this.msisdnType, this.msisdnDetailList, this.iMsisdnInfoListener, this.mOperator, this.mData, this.mLocaleLanguage, this.mRBTSDKEventlistener, iAnalyticsListener, this.mEnvironment, (ViewAllCallback) null);
                }
                return new RbtSdkClient(this.context, this.msisdn, this.msisdnType, this.msisdnDetailList, this.iMsisdnInfoListener, this.mOperator, this.mData, this.mLocaleLanguage, this.mRBTSDKEventlistener, this.mEnvironment, (ViewAllCallback) null);
            }
            // Any other data value, or none, builds a client from MSISDN, type, operator, locale
            // and environment only; the MSISDN list, info listener and event listener are dropped.
            IAnalyticsListener iAnalyticsListener2 = this.mIAnalyticsListener;
            if (iAnalyticsListener2 != null) {
                return new RbtSdkClient(this.context, this.msisdn, this.msisdnType, this.mOperator, this.mLocaleLanguage, this.mEnvironment, iAnalyticsListener2, (ViewAllCallback) null);
            }
            return new RbtSdkClient(this.context, this.msisdn, this.msisdnType, this.mOperator, this.mLocaleLanguage, this.mEnvironment, (ViewAllCallback) null);
        }

        /**
         * Runs a reduced set of checks, with no MSISDN length or type check, and constructs a
         * client. That client's constructor registers the listener and starts the content-id
         * initialisation, and the client itself is not returned.
         */
        public void getContentIdSupport(ArrayList arrayList, IContentIdSupportlistener iContentIdSupportlistener) throws RbtSdkInitialisationException {
            if (this.context == null) {
                throw new RbtSdkInitialisationException(null, "Context cannot be null", 1);
            }
            String msisdn = this.msisdn;
            if (msisdn == null || msisdn.isEmpty()) {
                throw new RbtSdkInitialisationException(this.context, this.context.getString(R.string.msisdn_empty), 2);
            }
            String operator = this.mOperator;
            if (operator == null || operator.isEmpty()) {
                throw new RbtSdkInitialisationException(this.context, this.context.getString(R.string.operator_type), 3);
            }
            if (!SDKUtils.isSDKSupportOperator(this.context, this.mOperator)) {
                throw new RbtSdkInitialisationException(this.context, this.context.getString(R.string.operator_not_supported), 5);
            }
            new RbtSdkClient(this.context, this.msisdn, this.mOperator, arrayList, this.mEnvironment, iContentIdSupportlistener, null);
        }

        /**
         * Each init overload parses the same asset. Every <module> element becomes an entry keyed
         * by its name attribute, and its value maps each child element's name attribute to its
         * value attribute. For example, <module name="m"><f name="a" value="1"/></module> yields m
         * -> {a=1}.
         */
        public Builder init(Context context) {
            this.context = context;
            this.sharedPrefProvider = PreferenceStore.getInstance(context);
            AssetManager assets = context.getAssets();
            // Try-with-resources closes the stream. Any failure is printed and swallowed, so the
            // Builder is still returned with whatever the map holds at that point.
            try (InputStream open = assets.open("AppFeatures_Config.xml")) {
                DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
                Document parse = newInstance.newDocumentBuilder().parse(open);
                parse.getDocumentElement().normalize();
                NodeList elementsByTagName = parse.getElementsByTagName("module");
                // The map is replaced only after the asset opens, so a failure to open keeps the
                // map from an earlier init; a later duplicate module or field name overwrites the
                // earlier one.
                androidx.activity.k_2.d = new HashMap();
                for (int i = 0; i < elementsByTagName.getLength(); i++) {
                    Node item = elementsByTagName.item(i);
                    // Text and whitespace between tags are skipped.
                    if (item.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) item;
                        NodeList childNodes = element.getChildNodes();
                        HashMap hashMap = new HashMap();
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            Node childNode = childNodes.item(j);
                            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element childElement = (Element) childNode;
                                hashMap.put(childElement.getAttribute("name"), childElement.getAttribute("value"));
                            }
                        }
                        androidx.activity.k_2.d.put(element.getAttribute("name"), hashMap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This overload clears the listener and data, which steers build to the basic
            // constructors.
            this.mRBTSDKEventlistener = null;
            this.mData = null;
            return this;
        }

        /**
         * A null listener leaves any earlier listener in place.
         */
        public Builder setAnalyticsListener(IAnalyticsListener iAnalyticsListener) {
            if (iAnalyticsListener != null) {
                this.mIAnalyticsListener = iAnalyticsListener;
            }
            return this;
        }

        public Builder setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public Builder setMsisdnDetailList(List<MSISDNDetail> list) {
            this.msisdnDetailList = list;
            return this;
        }

        public Builder setMsisdnInfoListener(IMsisdnInfoListener iMsisdnInfoListener) {
            this.iMsisdnInfoListener = iMsisdnInfoListener;
            return this;
        }

        /**
         * valueOf(name()) maps to the same enum constant; a null type is ignored and keeps the
         * earlier one.
         */
        public Builder setMsisdnType(MsisdnType msisdnType) {
            if (msisdnType != null) {
                this.msisdnType = MsisdnType.valueOf(msisdnType.name());
            }
            return this;
        }

        public Builder setOperator(String operator) {
            this.mOperator = operator;
            return this;
        }

        public Builder setUpEnvironment(Environment environment) {
            this.mEnvironment = environment;
            return this;
        }

        /**
         * Parses the same asset as init(Context), then also stores the data and event listener,
         * which build checks against each other.
         */
        public Builder init(Context context, String data, IRBTSDKEventlistener iRBTSDKEventlistener) {
            this.context = context;
            this.sharedPrefProvider = PreferenceStore.getInstance(context);
            AssetManager assets = context.getAssets();
            try (InputStream open = assets.open("AppFeatures_Config.xml")) {
                DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
                Document parse = newInstance.newDocumentBuilder().parse(open);
                parse.getDocumentElement().normalize();
                NodeList elementsByTagName = parse.getElementsByTagName("module");
                androidx.activity.k_2.d = new HashMap();
                for (int i = 0; i < elementsByTagName.getLength(); i++) {
                    Node item = elementsByTagName.item(i);
                    if (item.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) item;
                        NodeList childNodes = element.getChildNodes();
                        HashMap hashMap = new HashMap();
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            Node childNode = childNodes.item(j);
                            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element childElement = (Element) childNode;
                                hashMap.put(childElement.getAttribute("name"), childElement.getAttribute("value"));
                            }
                        }
                        androidx.activity.k_2.d.put(element.getAttribute("name"), hashMap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mRBTSDKEventlistener = iRBTSDKEventlistener;
            this.mData = data;
            return this;
        }

        /**
         * Also stores the locale, which reaches SdkState.language through the base constructor.
         */
        public Builder init(Context context, String data, String localeLanguage, IRBTSDKEventlistener iRBTSDKEventlistener) {
            this.context = context;
            this.sharedPrefProvider = PreferenceStore.getInstance(context);
            AssetManager assets = context.getAssets();
            try (InputStream open = assets.open("AppFeatures_Config.xml")) {
                DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
                Document parse = newInstance.newDocumentBuilder().parse(open);
                parse.getDocumentElement().normalize();
                NodeList elementsByTagName = parse.getElementsByTagName("module");
                androidx.activity.k_2.d = new HashMap();
                for (int i = 0; i < elementsByTagName.getLength(); i++) {
                    Node item = elementsByTagName.item(i);
                    if (item.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) item;
                        NodeList childNodes = element.getChildNodes();
                        HashMap hashMap = new HashMap();
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            Node childNode = childNodes.item(j);
                            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element childElement = (Element) childNode;
                                hashMap.put(childElement.getAttribute("name"), childElement.getAttribute("value"));
                            }
                        }
                        androidx.activity.k_2.d.put(element.getAttribute("name"), hashMap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mLocaleLanguage = localeLanguage;
            this.mRBTSDKEventlistener = iRBTSDKEventlistener;
            this.mData = data;
            return this;
        }
    }

    public RbtSdkClient(Context context, String msisdn, String operator, ArrayList arrayList, Environment environment, IContentIdSupportlistener iContentIdSupportlistener, ViewAllCallback viewAllCallback) {
        this(context, msisdn, operator, arrayList, environment, iContentIdSupportlistener);
    }

    /**
     * Uses "en" as the locale and no MSISDN type. When a listener is given, it is stored in
     * SdkState and the content-id initialisation starts.
     */
    private RbtSdkClient(Context context, String msisdn, String operator, ArrayList<String> arrayList, Environment environment, IContentIdSupportlistener iContentIdSupportlistener) {
        this(context, msisdn, null, operator, "en", environment);
        if (iContentIdSupportlistener != null) {
            SdkState.getInstance().contentIdListener = iContentIdSupportlistener;
            initializeRBTSDKTemp();
            return;
        }
        iContentIdSupportlistener.onResponseError(400, "content listener is null");
    }

    /**
     * Fetches the first page of a chart: at most 10 items from offset 0, 540-pixel images,
     * ringback mode. SdkState's chart languages filter the request only when that list is
     * non-empty.
     */
    private void getChartContent(final ChartSupportedDTO chartSupportedDTO, final IContentResponseHandler<ArrayList<ContentDTO>> iContentResponseHandler) {
        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
        String chartId = chartSupportedDTO.getChartId();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void failure(String message) {
                iContentResponseHandler.onResponseError("FAIL_GET_CONTENT: GetChart couldn't fetched ", 901);
            }

            @Override
            public void success(Object obj) {
                // Items are mapped as MUSIC content. The handler hears first; after that, the
                // stored language is reset and contest banners load.
                ArrayList<ContentDTO> contentDTOListFroRawDTO = SDKUtils.getContentDTOListFroRawDTO(SDKConstants.ETYPE.MUSIC, (ChartItemDTO) obj);
                iContentResponseHandler.onResponseSuccess(contentDTOListFroRawDTO);
                RbtSdkClient.this.setDefaultLanguage();
                SdkState sdkState = SdkState.getInstance();
                Context context = RbtSdkClient.mContext;
                sdkState.loadContestBanners();
            }
        };
        Objects.requireNonNull(serviceManager);
        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        builder.max = 10;
        builder.offset = 0;
        builder.imageWidth = 540;
        builder.mode = APIRequestParameters.EMode.RINGBACK;
        if (SdkState.getInstance().getChartLanguages() != null && !SdkState.getInstance().getChartLanguages().isEmpty()) {
            builder.languages = SdkState.getInstance().getChartLanguages();
        }
        ChartItemOrBooleanCallback responseCallback = new ChartItemOrBooleanCallback(serviceManager, callback, 0);
        ChartQueryParameters parameters = builder.build();
        ApiFacade.getInstance();
        ApiFacade.fetchCharts(chartId, responseCallback, parameters);
    }

    /**
     * Searches chart items by the given name and maps the hits as NAMETUNE content, with the same
     * post-success steps as getChartContent.
     */
    private void getNametuneContent(final String name, final IContentResponseHandler<ArrayList<ContentDTO>> iContentResponseHandler) {
        SdkState.getInstance().getServiceManager().searchChartItem(0, name, null, new ResponseCallback() {
            @Override
            public void failure(String message) {
                iContentResponseHandler.onResponseError("FAIL_GET_CONTENT: getNametuneContent couldn't fetched ", 901);
            }

            @Override
            public void success(Object obj) {
                ArrayList<ContentDTO> contentDTOListFroRawDTO = SDKUtils.getContentDTOListFroRawDTO(SDKConstants.ETYPE.NAMETUNE, (ChartItemDTO) obj);
                iContentResponseHandler.onResponseSuccess(contentDTOListFroRawDTO);
                RbtSdkClient.this.setDefaultLanguage();
                SdkState sdkState = SdkState.getInstance();
                Context context = RbtSdkClient.mContext;
                sdkState.loadContestBanners();
            }
        });
    }

    /**
     * User settings must load before the chart request. A failure at this step passes the raw
     * message with code 0 instead of 901.
     */
    private void handleMusicContent(final ChartSupportedDTO chartSupportedDTO, final IContentResponseHandler<ArrayList<ContentDTO>> iContentResponseHandler) {
        SdkState.getInstance().getServiceManager().initializeUserSetting2(new ResponseCallback() {
            @Override
            public void failure(String message) {
                iContentResponseHandler.onResponseError(message, 0);
            }

            @Override
            public void success(Object obj) {
                RbtSdkClient.this.getChartContent(chartSupportedDTO, iContentResponseHandler);
            }
        });
    }

    /**
     * Uses the same ordering as handleMusicContent, ending in the name search.
     */
    private void handleNametuneContent(final String name, final IContentResponseHandler<ArrayList<ContentDTO>> iContentResponseHandler) {
        SdkState.getInstance().getServiceManager().initializeUserSetting2(new ResponseCallback() {
            @Override
            public void failure(String message) {
                iContentResponseHandler.onResponseError(message, 0);
            }

            @Override
            public void success(Object obj) {
                RbtSdkClient.this.getNametuneContent(name, iContentResponseHandler);
            }
        });
    }

    /**
     * MUSIC needs a supported pair of category and language, or the handler gets 902. NAMETUNE
     * treats the category as the name to search and rejects a null category with 902. For a null
     * or any other etype, neither handler method is called.
     */
    private void handleRequestedContent(SDKConstants.ETYPE etype, String category, String language, IContentResponseHandler<ArrayList<ContentDTO>> iContentResponseHandler) {
        if (etype != null && etype == SDKConstants.ETYPE.MUSIC) {
            ChartSupportedDTO requestedChart = SDKUtils.getRequestedChart(category, language);
            if (requestedChart == null) {
                iContentResponseHandler.onResponseError("SDK Doesn't support this combination of Music Category and Language", 902);
                return;
            } else {
                handleMusicContent(requestedChart, iContentResponseHandler);
                return;
            }
        }
        if (etype != null && etype == SDKConstants.ETYPE.NAMETUNE) {
            if (category == null) {
                iContentResponseHandler.onResponseError("param_1 can not be null", 902);
            } else {
                handleNametuneContent(category, iContentResponseHandler);
            }
        }
    }

    /**
     * Event-listener path: loads the max MSISDN length with an EventCallback built on the
     * SdkState.
     */
    private void initializeRBTSDK() {
        SdkState sdkState = SdkState.getInstance();
        sdkState.getServiceManager().loadMaxMsisdnLength(new EventCallback(sdkState));
    }

    /**
     * Content-id path: the same load, with a ContentIdCallback instead.
     */
    private void initializeRBTSDKTemp() {
        SdkState sdkState = SdkState.getInstance();
        sdkState.getServiceManager().loadMaxMsisdnLength(new ContentIdCallback(sdkState));
    }

    /**
     * Overwrites the stored languages with one entry, which is the configured default SDK language
     * code or "en", and marks a language as selected.
     */
    private void setDefaultLanguage() {
        ArrayList<String> arrayList = new ArrayList<>();
        LanguageDTO defaultSDKLanguage = AppConfigDataManipulator.getDefaultSDKLanguage();
        if (defaultSDKLanguage != null) {
            arrayList.add(defaultSDKLanguage.getLanguageCode());
        } else {
            arrayList.add("en");
        }
        PreferenceStore.getInstance(mContext).setLanguages(arrayList);
        PreferenceStore.getInstance(mContext).setLanguageSelected(true);
    }

    /**
     * The chain runs loadMaxMsisdnLength, then handleRequestedContent, then
     * initializeUserSetting2, then the chart or name fetch. Failures reach the handler with 901
     * for the first and last steps, 0 for the user-setting step and 902 for unsupported requests.
     */
    @Override
    public void getContentList(final SDKConstants.ETYPE etype, final String category, final String language, final IContentResponseHandler<ArrayList<ContentDTO>> iContentResponseHandler) {
        SdkState.getInstance().getServiceManager().loadMaxMsisdnLength(new ResponseCallback() {
            @Override
            public void failure(String message) {
                iContentResponseHandler.onResponseError("FAIL_GET_CONTENT: AppConfig couldn't fetched ", 901);
            }

            @Override
            public void success(Object obj) {
                RbtSdkClient.this.handleRequestedContent(etype, category, language, iContentResponseHandler);
            }
        });
    }

    /**
     * MUSICTUNE items open the prebuy screen by content id. NAMETUNE items are searched by title
     * and opened through NametuneDetailCallback. Null items and other subtypes do nothing.
     */
    public void moveToPreBuyScreen(ContentDTO contentDTO) {
        if (contentDTO != null && contentDTO.getSubType() != null && contentDTO.getSubType() == APIRequestParameters.EModeSubType.RINGBACK_MUSICTUNE) {
            String contentID = contentDTO.getContentID();
            RbtUtils.routeFromIntent(CampaignParser.getContentIntent(mContext, "prebuy", contentID, ""), mContext);
        } else if (contentDTO != null && contentDTO.getSubType() != null && contentDTO.getSubType() == APIRequestParameters.EModeSubType.RINGBACK_NAMETUNE) {
            PreferenceStore.getInstance(SdkState.appContext).getLanguages();
            SdkState.getInstance().getServiceManager().searchChartItem(0, contentDTO.getTitle(), null, new NametuneDetailCallback(contentDTO));
        }
    }

    /**
     * All routing happens in DeepLinkCallback after the load succeeds.
     */
    public void openDeepLink(SDKConstants.DEEPLINK_TYPE deeplinkType, String contentId) {
        SdkState.getInstance().getServiceManager().loadMaxMsisdnLength(new DeepLinkCallback(deeplinkType, contentId));
    }

    public void openPrebuy(String contentId, IContentStatusListener iContentStatusListener) {
        // The pattern uses *, so "" passes and "abc123" continues to PrebuyCallback, while null or
        // "abc-1" fails with 912.
        if (contentId != null && contentId.matches("^[a-zA-Z0-9]*$")) {
            SdkState.getInstance().getServiceManager().loadMaxMsisdnLength(new PrebuyCallback(contentId, iContentStatusListener));
        } else {
            iContentStatusListener.onFailed(912, "contentId can only contain alphanumeric characters");
        }
    }

    /**
     * Stored both statically and in SdkState; a later call replaces the listener in both places.
     */
    public void registerPurchaseCallBack(OnPurchaseListenar onPurchaseListenar) {
        iOnPurchaseListener = onPurchaseListenar;
        SdkState.getInstance().purchaseListener = iOnPurchaseListener;
    }

    /**
     * Resolves the stored language list, then opens HomeActivity or MusicLanguageActivity.
     */
    public void startSDK() {
        SdkState.getInstance();
        Context context = SdkState.appContext;
        if (!PreferenceStore.getInstance(context).isLanguageSelected()) {
            Objects.requireNonNull(SdkState.getInstance().getServiceManager());
            Map configLanguage = AppConfigDataManipulator.getConfigLanguage();
            // A single configured language is selected automatically
            if (configLanguage.size() == 1) {
                // With exactly one configured language, for example a map with the single key sw,
                // the stored list becomes [sw] and selection is marked.
                ArrayList<String> arrayList = new ArrayList<>();
                for (Map.Entry entry : (Set<Map.Entry>) configLanguage.entrySet()) {
                    arrayList.add((String) entry.getKey());
                    PreferenceStore.getInstance(context).setLanguages(arrayList);
                    PreferenceStore.getInstance(context).setLanguageSelected(true);
                }
            }
        }
        ArrayList arrayList2 = new ArrayList();
        List languages = arrayList2;
        // If still unselected, the list becomes the default SDK language code or "en", and
        // selection is marked.
        if (PreferenceStore.getInstance(context).isLanguageSelected()) {
            languages = PreferenceStore.getInstance(context).getLanguages();
        } else {
            String str = "en";
            LanguageDTO defaultSDKLanguage = AppConfigDataManipulator.getDefaultSDKLanguage();
            if (defaultSDKLanguage != null) {
                str = defaultSDKLanguage.getLanguageCode();
            }
            arrayList2.add(str);
            PreferenceStore.getInstance(context).setLanguageSelected(true);
        }
        // Writes the list back; when a language was already selected, this stores the same list
        // again.
        PreferenceStore.getInstance(context).setLanguages(languages);
        if (PreferenceStore.getInstance(context).isLanguageSelected()) {
            RbtUtils.startActivityWithExtras(context, HomeActivity.class, null, false, false);
        } else {
            RbtUtils.startActivityWithExtras(context, MusicLanguageActivity.class, null, false, false);
        }
    }

    /**
     * The request runs the load, then ViewAllCallback, then the user-setting load, then
     * ClickDispatchCallback.
     */
    public void viewAllContent(SDKConstants.ETYPE etype, String category, String language) {
        SdkState.getInstance().getServiceManager().loadMaxMsisdnLength(new ViewAllCallback(etype, category, language));
    }

    /**
     * Each public constructor that takes a trailing ViewAllCallback forwards to the matching
     * private one; build always passes null for it.
     */
    public RbtSdkClient(Context context, String msisdn, MsisdnType msisdnType, String operator, String localeLanguage, Environment environment, IAnalyticsListener iAnalyticsListener, ViewAllCallback viewAllCallback) {
        this(context, msisdn, msisdnType, operator, localeLanguage, environment, iAnalyticsListener);
    }

    public RbtSdkClient(Context context, String msisdn, MsisdnType msisdnType, List list, IMsisdnInfoListener iMsisdnInfoListener, String operator, String data, String localeLanguage, IRBTSDKEventlistener iRBTSDKEventlistener, Environment environment, ViewAllCallback viewAllCallback) {
        this(context, msisdn, msisdnType, list, iMsisdnInfoListener, operator, data, localeLanguage, iRBTSDKEventlistener, environment);
    }

    public RbtSdkClient(Context context, String msisdn, MsisdnType msisdnType, List list, IMsisdnInfoListener iMsisdnInfoListener, String operator, String data, String localeLanguage, IRBTSDKEventlistener iRBTSDKEventlistener, IAnalyticsListener iAnalyticsListener, Environment environment, ViewAllCallback viewAllCallback) {
        this(context, msisdn, msisdnType, list, iMsisdnInfoListener, operator, data, localeLanguage, iRBTSDKEventlistener, iAnalyticsListener, environment);
    }

    public RbtSdkClient(Context context, String msisdn, MsisdnType msisdnType, String operator, String localeLanguage, Environment environment, ViewAllCallback viewAllCallback) {
        this(context, msisdn, msisdnType, operator, localeLanguage, environment);
    }

    /**
     * Stores the data statically and copies the MSISDN list and info listener into SdkState when
     * given. The event listener is registered, and initialisation starts, only when both the data
     * and the listener are non-null.
     */
    private RbtSdkClient(Context context, String msisdn, MsisdnType msisdnType, List<MSISDNDetail> list, IMsisdnInfoListener iMsisdnInfoListener, String operator, String data, String localeLanguage, IRBTSDKEventlistener iRBTSDKEventlistener, Environment environment) {
        this(context, msisdn, msisdnType, operator, localeLanguage, environment);
        _Data = data;
        if (list != null) {
            SdkState.getInstance().msisdnDetails = list;
        }
        if (iMsisdnInfoListener != null) {
            SdkState.getInstance().msisdnInfoListener = iMsisdnInfoListener;
        }
        if (_Data != null && iRBTSDKEventlistener != null) {
            SdkState.getInstance().eventListener = iRBTSDKEventlistener;
            initializeRBTSDK();
        }
    }

    /**
     * Same as the previous constructor, except that it also registers the analytics listener when
     * it is non-null.
     */
    private RbtSdkClient(Context context, String msisdn, MsisdnType msisdnType, List<MSISDNDetail> list, IMsisdnInfoListener iMsisdnInfoListener, String operator, String data, String localeLanguage, IRBTSDKEventlistener iRBTSDKEventlistener, IAnalyticsListener iAnalyticsListener, Environment environment) {
        this(context, msisdn, msisdnType, operator, localeLanguage, environment);
        _Data = data;
        if (iAnalyticsListener != null) {
            SdkState.getInstance().analyticsListener = iAnalyticsListener;
        }
        if (list != null) {
            SdkState.getInstance().msisdnDetails = list;
        }
        if (iMsisdnInfoListener != null) {
            SdkState.getInstance().msisdnInfoListener = iMsisdnInfoListener;
        }
        if (_Data != null && iRBTSDKEventlistener != null) {
            SdkState.getInstance().eventListener = iRBTSDKEventlistener;
            initializeRBTSDK();
        }
    }

    /**
     * Base of every constructor. It overwrites the statics and the SdkState fields, stores the
     * operator in SdkState as the value decoded by SDKUtils, and runs SdkState.init last, after
     * these fields are set.
     */
    private RbtSdkClient(Context context, String msisdn, MsisdnType msisdnType, String operator, String localeLanguage, Environment environment) {
        mContext = context;
        mMsisdn = msisdn;
        mMsisdnType = msisdnType;
        mOperator = operator;
        mSdkLocaleLanguage = localeLanguage;
        this.songPreviewedList = new ArrayList<>();
        String decodeOperatorValue = SDKUtils.decodeOperatorValue(mOperator);
        SdkState.getInstance().msisdn = mMsisdn;
        SdkState.getInstance().msisdnType = mMsisdnType;
        SdkState.getInstance().operatorName = decodeOperatorValue;
        SdkState.getInstance().language = mSdkLocaleLanguage;
        SdkState.getInstance().environment = environment;
        SdkState.getInstance().init(mContext);
    }

    private RbtSdkClient(Context context, String msisdn, MsisdnType msisdnType, String operator, String localeLanguage, Environment environment, IAnalyticsListener iAnalyticsListener) {
        this(context, msisdn, msisdnType, operator, localeLanguage, environment);
        if (iAnalyticsListener != null) {
            SdkState.getInstance().analyticsListener = iAnalyticsListener;
        }
    }
}
