/*
 * Builds one lazily created holder of three Retrofit interfaces, each pointing at a base URL read
 * from string resources. All three share a converter that returns raw text when a callback asks
 * for a String and uses Gson otherwise. Every call is asynchronous and answers through its
 * Callback.
 */
package app;

import android.content.Context;

import com.google.gson.Gson;
import com.washbasin.whunstane.yessum.R;

import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.bto49k5dvi.SoundCloudDownloaderApplication;
import app.music.downloader.main.data.models.MSearchInfoResponse;
import app.music.downloader.main.data.models.MSearchResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * The three search services, at the base URLs of the app's settings.
 */
public final class ApiClient {
    private static ApiClient instance;

    public final SearchApi searchApi;
    public final TracksApi tracksApi;
    public final TrackService service;

    private ApiClient(Context context) {
        searchApi = restAdapter(context.getString(R.string.search_api_url)).create(SearchApi.class);
        tracksApi = restAdapter(context.getString(R.string.tracks_api_url)).create(TracksApi.class);
        service = restAdapter(context.getString(R.string.service_api_url)).create(TrackService.class);
    }

    /**
     * synchronized makes threads calling at once see a single instance. The application context is
     * used, so the holder does not keep any activity alive.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(SoundCloudDownloaderApplication.getContext());
        }
        return instance;
    }

    private static RestAdapter restAdapter(String endpoint) {
        // Each endpoint gets its own adapter, all with the text-or-JSON converter.
        return new RestAdapter.Builder().setEndpoint(endpoint).setConverter(new TextOrJsonConverter()).build();
    }

    /** Song search: its callback gets the response's JSON text. */
    public interface SearchApi {
        @GET("/")
        void search(@Query("q") String query, @Query("offset") int offset, Callback<String> callback);
    }

    /** Track info by title. */
    public interface TracksApi {
        @GET("/search")
        void searchTracks(@Query("term") String term, Callback<MSearchInfoResponse> callback);
    }

    /** Track search. */
    public interface TrackService {
        @GET("/tracks")
        void searchTracks(@Query("q") String query, @Query("offset") int offset, Callback<MSearchResponse> callback);
    }

    /**
     * Hands a body asked for as a String over as its text; everything else goes through Gson.
     */
    static final class TextOrJsonConverter implements Converter {
        private final GsonConverter json = new GsonConverter(new Gson());

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            // The check is on the exact type, so only String bodies are read as raw text.
            if (type != String.class) {
                return json.fromBody(body, type);
            }
            try {
                InputStream in = body.in();
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                // The body is copied in 4096-byte chunks until read returns -1. The bytes are
                // decoded only at the end, so no multi-byte character is split between chunks.
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, read);
                }
                in.close();
                // The text is decoded as UTF-8 whatever charset the response declares. Any I/O
                // failure surfaces as a ConversionException.
                return text.toString("UTF-8");
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            // Outgoing bodies always go through Gson.
            return json.toBody(object);
        }
    }
}
