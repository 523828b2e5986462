/*
 * Builds and sends the request for an authentication token. The constructor picks one of two forms
 * of the call from RingbackApi.sdkInitialized. When it is set, fresh AES and HMAC keys are packed
 * with a timestamp and RSA-encrypted, the stored msisdn is encrypted too if present, and the
 * fields are signed with HMAC-SHA256 and sent as a CryptoExchangeDto; otherwise store_id and
 * msisdn go as plain params. enqueue runs the call, saves a returned token and passes it on, while
 * error bodies go through handleErrorResponse. The generated keys are shared through static fields
 * of CallbackAdapter.
 */
package app.auth;

import app.ui3.CallbackAdapter;
import api.CallbackHolder;
import apirequest.BaseApiRequest;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import callback.ResponseCallback;
import crypto.HmacUtil;
import crypto.MacKey;
import crypto.RsaUtil;
import crypto.SymmetricKey;
import storage.DatabaseManager;
import logging.Logger2;
import app.authflow.RingbackApi;
import app.api.PreferenceStore;

import android.util.Base64;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.Crypto.MACException;
import com.vallevel.rbtsdkui.http.Crypto.SymmetricCryptographyException;
import com.vallevel.rbtsdkui.http.api_action.dtos.AuthenticationToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.CryptoExchangeDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.CryptoPayloadDto;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenRequest extends BaseApiRequest {

    public static final Logger2 LOG = new Logger2(TokenRequest.class.getSimpleName());
    /**
     * Built in the constructor and used by enqueue and cancel; enqueue assumes it is set.
     */
    public Call<AuthenticationToken> tokenCall;
    public ResponseCallback<String> callback;
    /**
     * Fixed at construction; selects the encrypted request body and keeps the msisdn out of the
     * query params.
     */
    public boolean useEncryption;
    /**
     * Holds a CallbackAdapter whose target receives the ctoken generated for an encrypted request.
     */
    public CallbackHolder crypto ;


    public TokenRequest(ResponseCallback<String> callback) {
        this.callback = callback;
        // Must be assigned before buildParams2 runs below, because that method reads it to decide
        // whether the msisdn goes into the params.
        this.useEncryption = RingbackApi.sdkInitialized == true ;
        this.crypto = new CallbackHolder(0);
        if(useEncryption) {
            final IHttpBaseAPIService service = createService();
            String baseUrl = getBaseUrl();
            Map<String, String> params = buildParams2();
            final String msisdn = PreferenceStore.getInstance(SdkState.appContext)
                    .getMsisdn();
            CryptoPayloadDto cryptoPayload = new CryptoPayloadDto(); ;

            String encryptedmsisdn  = "" ;

            final CallbackAdapter crypto1  = this.crypto.callback;
            // The holder must already carry a CallbackAdapter, since the ctoken is stored in it
            // further down.
            Objects.requireNonNull(crypto1);
                // generate symmetric and hmac key
                SymmetricKey symmetricKey;
                try {
                    // Each request gets a new 256-bit AES key and a random 16-byte IV; both the
                    // raw and the Base64 forms go into the SymmetricKey.
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                    keyGenerator.init(256);
                    SecretKey key = keyGenerator.generateKey();
                    SecureRandom random = new SecureRandom();
                    byte[] iv = new byte[16];
                    random.nextBytes(iv);
                    SymmetricKey.Builder keyBuilder = new SymmetricKey.Builder();
                    keyBuilder.key = key.getEncoded();
                    keyBuilder.encodedText = Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
                    keyBuilder.keySize = 32;
                    keyBuilder.iv = iv;
                    keyBuilder.encodedIv = Base64.encodeToString(iv, Base64.NO_WRAP);
                    symmetricKey = new SymmetricKey(keyBuilder);
                } catch (NoSuchAlgorithmException e) {
                    // An unavailable algorithm or key size ends construction with this exception,
                    // so no tokenCall is built.
                    throw new SymmetricCryptographyException("NoSuchAlgorithmException occurred. Key being request is for AES algorithm, but this cryptographic algorithm is not available in the environment.",
                            e);
                } catch (InvalidParameterException e) {
                    throw new SymmetricCryptographyException("InvalidParameterException occurred. Key being request is for AES algorithm, but 256 bit key cannot be generated. Please install the JCE Unlimited Strength files.",
                            e);
                }
                // The keys are published through static fields of CallbackAdapter and read back
                // from there later in this method; each new encrypted TokenRequest replaces the
                // previous keys.
                CallbackAdapter.sLocationProvider = symmetricKey;
                MacKey macKey;
                try {
                    // A separate 256-bit HMAC-SHA256 key is generated and later used to compute
                    // the request's HMAC.
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("HmacSHA256");
                    keyGenerator.init(256);
                    SecretKey key = keyGenerator.generateKey();
                    MacKey.Builder keyBuilder = new MacKey.Builder();
                    keyBuilder.key = key.getEncoded();
                    keyBuilder.encodedText = Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
                    keyBuilder.keySize = 32;
                    macKey = new MacKey(keyBuilder);
                } catch (NoSuchAlgorithmException e) {
                    throw new MACException("NoSuchAlgorithmException occurred. Key being request is for HMAC algorithm, but this cryptographic algorithm is not available in the environment.",
                            e);
                }
                CallbackAdapter.sLocationRequester = macKey;

                // The msisdn is RSA-encrypted only when stored and non-empty; otherwise
                // encryptedmsisdn stays empty and is left out of both the HMAC fields and the
                // payload.
                if(msisdn != null && !msisdn.isEmpty()){
                    byte[] publicKey = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtUcPC7j2iy4AyVYlKAa5obmJ9Z+eYARcDZE7vxDt3VDqLHfA3P9AxQBBUcGSpAGAKIxWTUohWzS3ECwvc8w9zvWjY0hh2kPjdSQ9dT7WTD42xX4POJxqGqRMgaT5f3tNCZypcQ5Wu/ni41uR7jZ5u3VXZXuxbtg/oAmheC57NJdn2iiyGqoZPGUPxFHnHpxRSJ19PhamA974Qas0UUWelIxRG4SLs/sr/T4+IMBcaGHimkuYexgSB+a+MikCfBxShMsoOec8IWRLhcS9KJIF9SrJf+MO2MGiBu/YAi9SzLyX6zjjJcJPa4IIKJ9+11JL8CShveB2z7y7UaQilyrt7wIDAQAB",
                            Base64.NO_WRAP);
                    encryptedmsisdn =  RsaUtil.encrypt(msisdn.getBytes(RsaUtil.CHARSET), publicKey) ;
                }

                // generate ctoken
                String ctoken = UUID.randomUUID().toString() ;
                // The random UUID ctoken is kept on the holder's adapter, sent in the exchange and
                // covered by the HMAC.
                crypto1.target = ctoken;
                crypto1.target = ctoken;
                // construct key payload (timestamp, key sizes, keys) and encrypt with public key
                long seconds = System.currentTimeMillis() / 1000L;
                CallbackAdapter.sLocationRequester.getEncoded().toString();
                // Seconds since the epoch, narrowed to int to fill the four-byte field below.
                int timestamp = (int) seconds;
                byte[] symmetricKeyBytes = CallbackAdapter.sLocationProvider.key.clone();
                byte[] hmacKeyBytes = CallbackAdapter.sLocationRequester.getEncoded();
                // Both keys must be exactly 32 bytes, because the payload reserves 32 bytes for
                // each and its length fields say 32.
                if (symmetricKeyBytes.length != 32) {
                    throw new IllegalArgumentException("symmetricKeySize not matches  to the symmetricKey bytes");
                }
                if (hmacKeyBytes.length != 32) {
                    throw new IllegalArgumentException("hmacKeySize not matches  to the hmacKey bytes");
                }
                // Layout is a 4-byte timestamp, a 2-byte length, the 32-byte AES key, a 2-byte
                // length and the 32-byte HMAC key: 4+2+32+2+32 = 72 bytes at offsets 0, 4, 6, 38
                // and 40.
                byte[] keyPayload = new byte[72];
                // Written big-endian: a timestamp of 0x01020304 becomes the bytes 01, 02, 03, 04.
                System.arraycopy(new byte[]{(byte) (timestamp >> 24 & 0xff), (byte) (timestamp >> 16 & 0xff), (byte) (timestamp >> 8 & 0xff),
                        (byte) (timestamp >> 0 & 0xff)}, 0, keyPayload, 0, 4);
                System.arraycopy(RbtUtils.getTwoByteArray(32), 0, keyPayload, 4, 2);
                System.arraycopy(symmetricKeyBytes, 0, keyPayload, 6, 32);
                System.arraycopy(RbtUtils.getTwoByteArray(32), 0, keyPayload, 38, 2);
                System.arraycopy(hmacKeyBytes, 0, keyPayload, 40, 32);
                // The whole payload is encrypted with the same embedded public key used for the
                // msisdn.
                String keyEncrypted  = RsaUtil.encrypt(keyPayload,
                        Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtUcPC7j2iy4AyVYlKAa5obmJ9Z+eYARcDZE7vxDt3VDqLHfA3P9AxQBBUcGSpAGAKIxWTUohWzS3ECwvc8w9zvWjY0hh2kPjdSQ9dT7WTD42xX4POJxqGqRMgaT5f3tNCZypcQ5Wu/ni41uR7jZ5u3VXZXuxbtg/oAmheC57NJdn2iiyGqoZPGUPxFHnHpxRSJ19PhamA974Qas0UUWelIxRG4SLs/sr/T4+IMBcaGHimkuYexgSB+a+MikCfBxShMsoOec8IWRLhcS9KJIF9SrJf+MO2MGiBu/YAi9SzLyX6zjjJcJPa4IIKJ9+11JL8CShveB2z7y7UaQilyrt7wIDAQAB",
                                Base64.NO_WRAP)) ;

                // hmac all fields
                String iv = CallbackAdapter.sLocationProvider.encodedIv;
                // The HMAC input is these fields joined with no separator, in this order: version
                // 1.0, encrypted msisdn if present, encrypted payload, Base64 IV, ctoken; changing
                // the order or the set of fields changes the HMAC.
                ArrayList<String> fields = new ArrayList<>();
                fields.add("1.0");
                if (encryptedmsisdn != null && !encryptedmsisdn.isEmpty()) {
                    fields.add(encryptedmsisdn);
                }
                fields.add(keyEncrypted);
                fields.add(iv);
                fields.add(ctoken);
                CallbackAdapter.sLocationRequester.getEncoded().toString();
                byte[] hmacKey = CallbackAdapter.sLocationRequester.getEncoded();
                StringBuilder builder = new StringBuilder();
                for (String field : fields) {
                    builder.append(field);
                }
                byte[] hmacInput = builder.toString().getBytes(HmacUtil.CHARSET);
                String hmacEncoded;
                try {
                    // HMAC-SHA256 under the generated key, Base64-encoded without line wraps.
                    SecretKeySpec spec = new SecretKeySpec(hmacKey, "HmacSHA256");
                    Mac mac = Mac.getInstance("HmacSHA256");
                    mac.init(spec);
                    hmacEncoded = Base64.encodeToString(mac.doFinal(hmacInput), Base64.NO_WRAP);
                } catch (NoSuchAlgorithmException e) {
                    throw new MACException("NoSuchAlgorithmException occurred. Key being request is for HMAC algorithm, but this cryptographic algorithm is not available in the environment.",
                            e);
                } catch (InvalidKeyException e) {
                    throw new MACException("InvalidKeyException while preparing MAC. Key being used is not valid. It could be due to invalid encoding, wrong length or uninitialized.",
                            e);
                }
                //generate cryptoExchange  DTO
                CryptoExchangeDto cryptoExchange = new CryptoExchangeDto() ;
                // Version, payload, IV and ctoken here are the same values that went into the
                // HMAC.
                cryptoExchange.setVersion("1.0");
                cryptoExchange.setPayload(keyEncrypted);
                cryptoExchange.setIv(iv);
                cryptoExchange.setHmac(hmacEncoded);
                cryptoExchange.setCtoken(ctoken);
                // generate Crypto Payload DTO and do transaction
                cryptoPayload.setCryptoExchange(cryptoExchange);
                if (encryptedmsisdn != null && !encryptedmsisdn.isEmpty()) {
                    cryptoPayload.setEncryptedMsisdn(encryptedmsisdn);
                }
                // The encrypted call carries the same store_id params, without the msisdn, plus
                // the crypto payload.
                tokenCall = service.getAuthenticationToken(baseUrl, params, cryptoPayload);




        }else{
            final IHttpBaseAPIService service = createService();
            // Without encryption the stored msisdn, if any, travels as the cred.msisdn param
            // instead.
            tokenCall = service.getAuthenticationToken(getBaseUrl(), buildParams2());
        }


    }


    /**
     * Parses the error JSON with Gson and forwards the ErrorResponse, except an
     * authentication_token_expired code, which reaches no callback from here. Any exception while
     * parsing or reading the code is reported as a general error.
     */
    public void handleErrorResponse(String errorBody) {
        try {
            Type collectionType = new ErrorResponseType().getType();
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errorBody, collectionType);
            if (errorResponse.getCode() != ErrorCode.authentication_token_expired) {
                callback.onError(errorResponse);
                return;
            }
        } catch (Exception e) {
            callback.onError(buildGeneralError(e));
        }
    }

    /**
     * Always includes store_id from Configuration; adds cred.msisdn only when a non-blank msisdn
     * is stored and useEncryption is false.
     */
    public Map<String, String> buildParams2() {
        Map<String, String> params = new HashMap<>();
        String storeId = Configuration.getStore_id();
        params.put("store_id", storeId);
        final String msisdn = PreferenceStore.getInstance(SdkState.appContext)
                .getMsisdn();
        if (msisdn != null && !msisdn.trim().isEmpty()) {
            if(!useEncryption) {
                params.put("cred.msisdn", msisdn);
            }
        }
        return params;
    }

    @Override
    public void cancel() {
        // Does nothing when no call was built; exceptions from cancelling are printed rather than
        // thrown.
        try {
            if(tokenCall != null) tokenCall.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enqueue() {
            // Relies on tokenCall from the constructor; if it is null this throws
            // NullPointerException.
            tokenCall.enqueue(new Callback<AuthenticationToken>() {
                @Override
                public void onFailure(Call<AuthenticationToken> call, Throwable throwable) {
                    if(callback!=null){
                        // Network failures are converted by buildError; with no callback the
                        // failure is dropped.
                        callback.onError( buildError(throwable));
                    }
                }

                @Override
                public void onResponse(Call<AuthenticationToken> call, Response<AuthenticationToken> response) {
                    // On success the token is saved through DatabaseManager before the callback
                    // sees it; a missing body or a failed save is reported as a general error
                    // instead.
                    if (response.isSuccessful()) {
                        try {
                            String token = response.body().getToken();
                            DatabaseManager.getInstance().saveToken(token);
                            if(callback!=null){
                                callback.success(token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(callback!=null){
                                callback.onError(buildGeneralError(e));
                            }
                        }
                    } else {
                        try {
                            // Reading the error body can throw IOException, which is reported as a
                            // general error.
                            handleErrorResponse(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(buildGeneralError(e));
                        }
                    }
                }
            });
    }
}
