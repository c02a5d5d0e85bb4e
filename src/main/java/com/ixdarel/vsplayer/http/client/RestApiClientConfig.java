/*
 * Builds the Retrofit client used for calls to the ad server and hands out RestApiInterface
 * proxies. The first call to getRestApiClient creates one Retrofit instance with a Gson converter
 * and an OkHttp client, stores it in a static field, and reuses it afterwards. Gson writes and
 * reads Date values as epoch milliseconds, and it uses MapDeserializerDoubleAsIntFix for
 * Map<String, Object> bodies so whole numbers come back as long instead of double.
 */
package com.ixdarel.vsplayer.http.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiClientConfig {
    /**
     * The Java system property that points the app at another ad server (runs and tests set it to
     * the stand-in on this machine); without it the address below is used.
     */
    public static final String BASE_URL_PROPERTY = "vsplayer.apiBaseUrl";

    /**
     * Created on the first call to getRestApiClient and reused by every later call.
     */
    private static Retrofit retrofit;

    public static RestApiInterface getRestApiClient() {
        if (retrofit == null) {

            // Dates go out as epoch milliseconds, e.g. a Date 1.5 seconds past the epoch becomes
            // 1500.
            JsonSerializer<Date> ser = new JsonSerializer<Date>() {
                @Override
                public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                    return src == null ? null : new JsonPrimitive(src.getTime());
                }
            };

            // Reads the number back as epoch milliseconds; a value that is not numeric makes
            // getAsLong throw.
            JsonDeserializer<Date> deser = new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    return json == null ? null : new Date(json.getAsLong());
                }
            };

            // The TypeToken registers the map deserializer only for exactly Map<String, Object>,
            // such as the payload of getAppStaticData.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, ser)
                    .registerTypeAdapter(Date.class, deser)
                    .registerTypeAdapter(
                            new TypeToken<Map<String, Object>>() {
                            }.getType(),
                            new MapDeserializerDoubleAsIntFix())
                    .create();

            // OkHttpClient
            OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
            // Reads and writes may take up to 120 seconds and connecting up to 30; a call that
            // runs slower fails with a timeout.
            httpClient.readTimeout(120, TimeUnit.SECONDS);
            httpClient.connectTimeout(30, TimeUnit.SECONDS);
            httpClient.writeTimeout(120, TimeUnit.SECONDS);

            // Sets Content-Type: application/json on every request, replacing any value already
            // set under that name.
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    Request.Builder requestBuilder = original.newBuilder()
                            .header("Content-Type", "application/json");

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });

            OkHttpClient client = httpClient.build();

            // The property is read only once, when the client is first built. Retrofit rejects a
            // base address that does not end in '/', and the property value must follow the same
            // rule so relative paths like "login" resolve under it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://admin.adplayer.example/api/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        }
        // Each call creates a new proxy over the shared Retrofit instance.
        return retrofit.create(RestApiInterface.class);
    }

    /**
     * Gson's default handling of untyped values reads every JSON number as a Double; this rebuilds
     * the tree by hand so that integral values stay integral.
     */
    public static class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {

        @SuppressWarnings("unchecked")
        @Override
        public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return (Map<String, Object>) read(json);
        }

        public Object read(JsonElement in) {

            // Walks the tree recursively: arrays become ArrayList, objects become LinkedTreeMap in
            // key order, and primitives become Boolean, String, Long or Double.
            if (in.isJsonArray()) {
                List<Object> list = new ArrayList<Object>();
                JsonArray arr = in.getAsJsonArray();
                for (JsonElement anArr : arr) {
                    list.add(read(anArr));
                }
                return list;
            } else if (in.isJsonObject()) {
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                JsonObject obj = in.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
                for (Map.Entry<String, JsonElement> entry : entitySet) {
                    map.put(entry.getKey(), read(entry.getValue()));
                }
                return map;
            } else if (in.isJsonPrimitive()) {
                JsonPrimitive prim = in.getAsJsonPrimitive();
                if (prim.isBoolean()) {
                    return prim.getAsBoolean();
                } else if (prim.isString()) {
                    return prim.getAsString();
                } else if (prim.isNumber()) {
                    Number num = prim.getAsNumber();
                    // whole numbers such as 3.0 become long values
                    if (num.doubleValue() == num.longValue()) {
                        return num.longValue();
                    } else {
                        return num.doubleValue();
                    }
                }
            }
            // JSON null, and any element that matches none of the branches above, reads as null.
            return null;
        }
    }
}
