/*
 * Fetches a page of the user's ring-back history and builds a chart of its songs. The constructor
 * only stores the callback, so offset and size must be set and requestHistory called to build the
 * call before execute. On success the entries are split: stations and ring-back tones go to
 * RingBackFetchTask, which returns a chart. Shuffle lists are then resolved one by one through
 * UdpDetailFetcher and ChartItemsCollectorCallback, which append to that chart. deliverResult
 * finishes by copying the paging numbers from the history, and expired tokens allow up to three
 * attempts.
 */
package apirequest;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.SongListUserHistoryDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserHistoryResultsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.UserRbtHistoryDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.auth.ApiFacade;
import app.batch.RingBackFetchTask;
import callback.ResponseCallback;
import logging.Logger2;
import app.rbt.RbtUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserHistoryFetcher extends BaseApiRequest {

    public static final Logger2 log = new Logger2(UserHistoryFetcher.class.getSimpleName());
    public Call<UserHistoryResultsDTO> call;
    /**
     * Sent unchanged as the offset query parameter. It is read when requestHistory runs, so set it
     * first.
     */
    public int offset;
    /**
     * Page size; 0, the default, is sent as 10.
     */
    public int size;

    /**
     * This API is used to fetch songs from User History, 10 per page unless a size is set
     */
    public UserHistoryFetcher(ResponseCallback<ListOfSongsResponseDTO> callback) {
        this.callback = callback;
    }

    public int retryCount = 0;
    public ResponseCallback<ListOfSongsResponseDTO> callback;

    /**
     * Reports only when a callback is set. The history's offset, total item count and item count
     * arrive as strings and are parsed into the chart's paging fields. A null history is reported
     * as onError with a null error.
     */
    public static void deliverResult(UserHistoryFetcher fetcher,
                                     UserHistoryResultsDTO history, ListOfSongsResponseDTO chart) {

        if(fetcher.callback != null) {
            if (history != null) {
                chart.setOffset(Integer.parseInt(history.getOffset()));
                chart.setTotalItemCount(Integer.parseInt(history.getTotalItemCount()));
                chart.setSize(Integer.parseInt(history.getItemCount()));
                fetcher.callback.success(chart);
            } else {
                fetcher.callback.onError(null);
            }
        }
    }

    /**
     * Once we get the user history songs, Fetches ImageUrl & Name of each song,
     * Used UDP detail fetcher to fetch data
     */
    public static void loadChartItems(final UserHistoryFetcher fetcher,
                                       final UserHistoryResultsDTO history,
                                       final List songs,
                                       ListOfSongsResponseDTO chart) {
        // Shared by every collector in this batch: each success raises it, and the one that
        // reaches songs.size() delivers. With two shuffle entries, the second success finds 2 ==
        // 2.
        final int[] counter = {0};
        // A null chart arrives when the history held only shuffle entries, so a fresh one is made.
        if (chart == null) {
            chart = new ListOfSongsResponseDTO();
        }

        // The collectors append to this list, so it must exist before any fetch starts.
        if (chart.getChartItemDTO() == null) {
            chart.setChartItemDTO(new ArrayList<>());
        }
        // The raw list holds RingBackToneDTO entries. Callers here pass it only when it is
        // non-empty, since an empty list would start no fetch and so never deliver.
        for (RingBackToneDTO tone : (List<RingBackToneDTO>) songs) {
            UdpDetailFetcher udpDetailFetcher = new UdpDetailFetcher(tone.getId(),
                    new ChartItemsCollectorCallback(fetcher, counter, chart, songs, history));
            udpDetailFetcher.execute();
        }
    }

    /**
     * Same token-expiry handling as the other fetchers. A null string, passed when reading the
     * body fails, makes Gson's fromJson return null, so getCode throws and the catch reports a
     * general error.
     */
    public void handleErrorBody(String errorString) {
        try {
            ErrorResponse error = new Gson().fromJson(errorString, new HistoryErrorType().getType());
            if (error.getCode() == ErrorCode.authentication_token_expired) {

                ResponseCallback utilCallback = new ResponseCallback() {
                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        callback.onError(error);
                    }

                    @Override
                    public void success(Object object) {
                        String token = (String) object;
                        // Rebuilds the call so the new token is in its query, then runs it again
                        // with the same offset and size.
                        requestHistory();
                        execute();
                    }
                };
                // retryCount is already raised by execute, so after the third attempt a further
                // expiry is reported instead of refreshed.
                if (retryCount < 3)
                    ApiFacade.requestToken(utilCallback);
                else
                    callback.onError(error);
            } else {
                callback.onError(error);
            }
        } catch (Exception e) {
            callback.onError(buildGeneralError(e));
        }
    }

    public void requestHistory() {

        IHttpBaseAPIService api = createService();
        String url = getBaseUrl();

        HashMap<String, String> qParams = new HashMap<>();
        // Status, type and subtype filters come from the app configuration, not from this object.
        UserRbtHistoryDTO params = AppConfigDataManipulator.getUserHistoryParams();

        qParams.put("store_id", Configuration.getStore_id());
        qParams.put("cred.token", RbtUtils.getUserAuthToken());
        qParams.put("offset", String.valueOf(offset));
        qParams.put("size", String.valueOf(size == 0 ? 10 : size));
        qParams.put("status", params.getGetParameters().getUser_status());
        qParams.put("type", params.getGetParameters().getContent_type());
        qParams.put("subtype", params.getGetParameters().getContent_subtype());

        call = api.getUserHistory(url, qParams);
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
    public void execute() {
        // Counts attempts for the retry limit in handleErrorBody.
        retryCount++;
        call.enqueue(new Callback<UserHistoryResultsDTO>() {
            @Override
            public void onResponse(Call<UserHistoryResultsDTO> call, Response<UserHistoryResultsDTO> response) {
                if (response.isSuccessful()) {

                    final ArrayList<RingBackToneDTO> songs = new ArrayList<>();
                    final ArrayList<RingBackToneDTO> shuffleSongs = new ArrayList<>();
                    // Same list as shuffleSongs, held as a raw List for loadChartItems.
                    final List finalShuffleSongs = shuffleSongs;
                    final UserHistoryResultsDTO history = response.body();
                    // A null body or song list is treated as empty, which ends in
                    // callback.success(null).
                    List<SongListUserHistoryDto> songList = history != null && history.getSongList() != null ? history.getSongList() : new ArrayList<SongListUserHistoryDto>();
                    for (SongListUserHistoryDto songUrl : songList) {
                        RingBackToneDTO song = new RingBackToneDTO();

                        song.setId(songUrl.getId());
                        song.setSubType(songUrl.getSubType());

                        // Helps to check whether it is station|shuffle|RBT
                        if (songUrl.getType().
                                equalsIgnoreCase(APIRequestParameters.EMode.RBTSTATION.value())) {
                            // Type matching ignores case, and the stored type is replaced by the
                            // canonical enum value.
                            song.setType(APIRequestParameters.EMode.RBTSTATION.value());
                            songs.add(song);
                        } else if (songUrl.getType().
                                equalsIgnoreCase(APIRequestParameters.EMode.SHUFFLE_LIST.value())) {
                            song.setType(APIRequestParameters.EMode.SHUFFLE_LIST.value());
                            shuffleSongs.add(song);
                        } else {
                            // Any type that is neither station nor shuffle, including an
                            // unrecognised one, is handled as a ring-back tone.
                            song.setType(APIRequestParameters.EMode.RINGBACK.value());
                            songs.add(song);
                        }
                    }

                    // Ring-back tones and stations are resolved first. Shuffle items are then
                    // appended to the chart the task returns, so they come after them.
                    if (songs.size() > 0) {
                        RingBackFetchTask fetchTask = new RingBackFetchTask(songs, new ResponseCallback() {
                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                callback.onError(errorResponse);
                            }

                            @Override
                            public void success(Object responseObject) {

                                ListOfSongsResponseDTO constructedChart = (ListOfSongsResponseDTO) responseObject;
                                // A null chart from the task ends the flow without calling the
                                // callback.
                                if (constructedChart != null) {

                                    if (finalShuffleSongs.size() > 0) {
                                        loadChartItems(UserHistoryFetcher.this,
                                                history, finalShuffleSongs, constructedChart);
                                    } else {
                                        deliverResult(UserHistoryFetcher.this, history, constructedChart);
                                    }
                                }
                            }
                        });
                        fetchTask.sendRequest();
                    } else if (shuffleSongs.size() > 0) {
                        // With no ring-back tones, shuffle items go into a new chart.
                        loadChartItems(UserHistoryFetcher.this, history, shuffleSongs, null);
                    } else {
                        //There is no RBT songs
                        callback.success(null);
                    }

                } else {
                    try {
                        // Non-success responses go through handleErrorBody for the token-refresh
                        // path.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        handleErrorBody(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserHistoryResultsDTO> call, Throwable t) {
                t.getMessage();
                // Transport failures are reported through buildError without parsing a body.
                callback.onError(buildError(t));
            }
        });
    }

}
