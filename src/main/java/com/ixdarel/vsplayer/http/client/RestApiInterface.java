/*
 * Declares the ad server endpoints as Retrofit calls, each relative to the base address set in
 * RestApiClientConfig and each returning a body wrapped in ApiCallResponse. Most calls carry an
 * auth token header; login, deviceLogin, empLogin and getAppStaticData take none. Many endpoints
 * pass ids and other inputs as request headers rather than as query parameters or in the body.
 */
package com.ixdarel.vsplayer.http.client;

import com.ixdarel.vsplayer.model.AdPlayDetailsLog;
import com.ixdarel.vsplayer.model.AppVersionDetail;
import com.ixdarel.vsplayer.model.Client;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.model.ClientStaff;
import com.ixdarel.vsplayer.model.Device;
import com.ixdarel.vsplayer.model.Employee;
import com.ixdarel.vsplayer.util.ApiCallResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestApiInterface {
    @POST("login")
    Call<ApiCallResponse<ClientStaff>> clientLogin(@Body ClientStaff clientStaff);

    /**
     * The client id travels in the "cid" header, alongside the device sent as the JSON body.
     */
    @POST("deviceLogin")
    Call<ApiCallResponse<ClientStaff>> deviceLogin(@Header("cid") int clientId, @Body Device device);

    @POST("empLogin")
    Call<ApiCallResponse<Employee>> employeeLogin(@Body Employee employee);

    /**
     * HTTP header names are case-insensitive, so "x-auth-token" and "X-AUTH-TOKEN" send the same
     * header.
     */
    @POST("empLogout")
    Call<ApiCallResponse<Object>> employeeLogout(@Header("x-auth-token") String authToken, @Body Employee employee);

    @POST("addMultipleClientAdSchedule")
    Call<ApiCallResponse<ClientAdSchedule>> addMultipleClientAdSchedule(@Header("X-AUTH-TOKEN") String authToken, @Body List<ClientAdSchedule> list);

    @POST("addMultiApdl")
    Call<ApiCallResponse<AdPlayDetailsLog>> addMultipleAdPlayDetailsLog(@Header("X-AUTH-TOKEN") String authToken, @Body List<AdPlayDetailsLog> list);

    @POST("addClientAdSchedule")
    Call<ApiCallResponse<ClientAdSchedule>> addClientAdSchedule(@Header("X-AUTH-TOKEN") String authToken, @Body ClientAdSchedule list);

    /**
     * The id is sent as a header, so this GET needs no query string to identify the schedule.
     */
    @GET("fetchClientAdScheduleById")
    Call<ApiCallResponse<ClientAdSchedule>> fetchClientAdScheduleById(@Header("X-AUTH-TOKEN") String authToken, @Header("id") long id);

    @GET("getAppPkgIdLatest")
    Call<ApiCallResponse<AppVersionDetail>> getAppPkgIdLatest(@Header("X-AUTH-TOKEN") String authToken, @Header("appPkgId") String appPkgId);

    /**
     * Retrofit repeats a list query parameter once per element, e.g. ids [4, 9] with status "done"
     * gives ?ids=4&ids=9&status=done.
     */
    @GET("updateClientAdScheduleStatus")
    Call<ApiCallResponse<List<Long>>> updateClientAdScheduleStatus(@Header("X-AUTH-TOKEN") String authToken, @Query("ids") List<Long> ids, @Query("status") String status);

    @GET("fetchByClientId")
    Call<ApiCallResponse<Client>> getClientById(@Header("X-AUTH-TOKEN") String authToken, @Header("id") int clientId);

    @GET("fetchDeviceById")
    Call<ApiCallResponse<Device>> getDeviceById(@Header("x-auth-token") String authToken, @Header("id") int deviceId);

    /**
     * Numbers in this map go through MapDeserializerDoubleAsIntFix, so whole numbers arrive as
     * Long.
     */
    @GET("getAppStaticData")
    Call<ApiCallResponse<Map<String, Object>>> getAppStaticData();

    @POST("addDevice")
    Call<ApiCallResponse<Device>> addDevice(@Header("x-auth-token") String authToken, @Body Device device);

    /**
     * The device id, the timestamp as a String and the device type are all sent as headers on this
     * GET.
     */
    @GET("fetchCASWithDAAdDetailsByDeviceId")
    Call<ApiCallResponse<ClientAdSchedule>> fetchCASWithDAAdDetailsByDeviceId(@Header("X-AUTH-TOKEN") String authToken, @Header("deviceId") int deviceId, @Header("timestamp") String currentTs, @Header("deviceType") String deviceType);

    @GET("getFillerAds")
    Call<ApiCallResponse<String>> getFillerAds(@Header("x-auth-token") String authToken, @Header("deviceId") int deviceId);
}
