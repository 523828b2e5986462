/*
 * Loads search tags for the given languages and passes the tag list to a ResponseCallback.
 * createCall runs in the constructor and after each token refresh. It builds the query from the
 * languages and from extra parameters found in the app config. load enqueues a clone of the call
 * and unwraps TagResponseDTO into its tags. Unsuccessful replies go to handleErrorBody. It
 * refreshes the token through ApiFacade and reloads while retryCount is below 3, and otherwise
 * reports the parsed error.
 */
package app.network;

import app.auth.ApiFacade;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.rbtsdkui.http.api_action.dtos.APIConfigDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.SearchTagItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.TagResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import logging.Logger2;
import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchTagsTask extends BaseApiService {
    public static final Logger2 log = new Logger2(SearchTagsTask.class.getSimpleName());
    /**
     * Request built by createCall. load replaces it with the clone it enqueues.
     */
    public Call<TagResponseDTO> call;
    /**
     * Each load adds one. With three loads it reaches 3, so at most two token refreshes happen
     * before an expired-token error is reported.
     */
    public int retryCount = 0;
    public ResponseCallback<List<SearchTagItemDTO>> callback;
    public List<String> languages;

    public SearchTagsTask(ResponseCallback<List<SearchTagItemDTO>> callback, List<String> languages) {
        this.callback = callback;
        this.languages = languages;
        createCall();
    }

    /**
     * An expired token triggers a refresh while retryCount is under 3. Any other code is passed on
     * unchanged. A body that fails to parse or parses to null throws and goes through
     * exceptionToError.
     */
    public void handleErrorBody(String bodyString) {
        try {
            Gson gson = new Gson();
            Type collectionType = new SearchTagsErrorType().getType();
            final ErrorResponse error = gson.fromJson(bodyString,
                    collectionType);
            if ((error.getCode() == ErrorCode.authentication_token_expired)) {
                // On success it rebuilds the query from current languages and config, then loads
                // again. On failure the caller receives the original expired-token error.
                ResponseCallback<String> refreshTokenCallback = new ResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        createCall();
                        load();
                    }

                    @Override
                    public void failure(ErrorResponse refreshError) {
                        if (callback != null) {
                            callback.failure(error);
                        }
                    }
                };
                if (retryCount < 3) {
                    ApiFacade.requestToken(refreshTokenCallback);
                } else if (callback != null) {
                    callback.failure(error);
                }
            } else {
                callback.failure(error);
            }
        } catch (Exception e) {
            callback.failure(exceptionToError(e));
        }
    }

    /**
     * Merges the language filter and the config-driven parameters into one query map. With no
     * languages and no config entries, the query is empty.
     */
    public void createCall() {
        IHttpBaseAPIService apiService = getApiService();
        String baseURL = buildBaseUrl();
        List<String> languages = this.languages;
        HashMap<String, String> queryMap = new HashMap<>();
        StringBuilder langSB = new StringBuilder();
        // Joins languages with commas in list order: ["en", "hi"] gives userLanguage=en,hi. A null
        // or empty list leaves the key out.
        if(languages != null && !languages.isEmpty()) {
            for (int i = 0; i < languages.size(); i++) {
                if (i == 0) {
                    langSB.append(languages.get(i));
                } else {
                    langSB.append(",").append(languages.get(i));
                }
            }
            queryMap.put("userLanguage", langSB.toString());
        }

        // Extra parameters come from the search-tag API config, read as a LinkedTreeMap under
        // additional_request_parameters. A missing level of config skips this whole step.
        if (AppConfigDataManipulator.getAppConfigParentDTO() != null) {
            AppConfigDTO appConfigDTO = AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO();
            if (appConfigDTO != null) {
                APIConfigDTO apiConfigDTO = appConfigDTO.getApiConfigDTO();
                if (apiConfigDTO != null && apiConfigDTO.getSearchTagAPIConfigDTO() != null) {
                    String additionalRequestParameters = (String) ((LinkedTreeMap) apiConfigDTO.getSearchTagAPIConfigDTO())
                            .get("additional_request_parameters");

                    if (appConfigDTO.getApiConfigDTO() != null
                            && appConfigDTO.getApiConfigDTO().getSearchTagAPIConfigDTO() != null) {
                        HashMap<String, String> map = null;
                        if (additionalRequestParameters != null && !additionalRequestParameters.isEmpty()) {
                            map = new HashMap<>();
                            // Parses "a=1&b=2" into a→1 and b→2 with no URL decoding. A segment
                            // without a value is skipped. "a=b=c" keeps only "b".
                            String[] pairs = additionalRequestParameters.split("&");
                            for (String pair: pairs) {
                                String[] kv = pair.split("=");
                                if (kv.length > 1) {
                                    map.put(kv[0], kv[1]);
                                }
                            }
                        }
                        // Config entries are copied after userLanguage, so a config key with the
                        // same name replaces the joined languages.
                        if (map != null) {
                            for (String qmKey : map.keySet()) {
                                queryMap.put(qmKey, map.get(qmKey));
                            }
                        }
                    }
                }
            }
        }
        call = apiService.getSearchTags(baseURL, queryMap);
    }

    @Override
    public void cancel() {
        if (call != null) {
            try {
                call.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void load() {
        retryCount++;
        // Enqueues a clone and keeps it in call, so cancel reaches it and load() can run again
        // without createCall().
        call = call.clone();
        call.enqueue(new Callback<TagResponseDTO>() {
            @Override
            public void onResponse(Call<TagResponseDTO> call, Response<TagResponseDTO> response) {
                if (response.isSuccessful()) {
                    TagResponseDTO tagResponse = response.body();

                    // Only the tag list is handed on, not the response wrapper.
                    callback.success(tagResponse.getTags());
                } else {
                    try {
                        // If reading the error body throws IOException, it is reported directly.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.failure(exceptionToError(e));
                    }
                }
            }

            // Network failures become an ErrorResponse through throwableToError.
            @Override
            public void onFailure(Call<TagResponseDTO> call, Throwable t) {
                if (callback != null)
                    callback.failure(throwableToError(t));
            }
        });
    }
}
