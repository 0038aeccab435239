/*
 * Feeds hand-written server JSON into JsonUtil's static readers and checks the values they return,
 * including numbers read back as strings, null or missing fields, and input that is not JSON. The
 * STORES string is shared by the stores parser and by BaseActivity.initProvinceDatas. That method
 * turns the same nested province, city and store data into the name lists and maps the store
 * picker reads, with the first entry of each level chosen as current.
 */
package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalnovel.self_balancingscooters_alpha.entity.Province;
import com.dalnovel.self_balancingscooters_alpha.entity.User;
import com.dalnovel.self_balancingscooters_alpha.util.JsonUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's answers as JsonUtil reads them, and the store picker's lists built from them. */
@RunWith(RobolectricTestRunner.class)
public class JsonResultsTest {

    /**
     * Zhejiang has one city with two stores and one with none, and Jiangsu has an empty city list,
     * so both empty levels are covered.
     */
    private static final String STORES = "{\"code\":8001,\"data\":["
            + "{\"provinceName\":\"Zhejiang\",\"city\":[{\"cityName\":\"Hangzhou\",\"stores\":["
            + "{\"storeName\":\"West Lake\"},{\"storeName\":\"Binjiang\"}]},"
            + "{\"cityName\":\"Ningbo\",\"stores\":[]}]},"
            + "{\"provinceName\":\"Jiangsu\",\"city\":[]}]}";

    @Test
    public void codeMessageAndLogin() {
        assertEquals(8001, JsonUtil.codeResult("{\"code\":8001}"));
        // A code sent as the string "8002" is still read as the number 8002.
        assertEquals(8002, JsonUtil.codeResult("{\"code\":\"8002\",\"message\":\"m\",\"msg\":\"wrong password\"}"));
        // Input that is not JSON gives code 0 rather than an exception.
        assertEquals(0, JsonUtil.codeResult("<html>"));
        // When both fields are present, msg wins over message; the next assert shows message used
        // when msg is absent.
        assertEquals("wrong password", JsonUtil.messageResult("{\"code\":8002,\"message\":\"m\",\"msg\":\"wrong password\"}"));
        assertEquals("m", JsonUtil.messageResult("{\"code\":8002,\"message\":\"m\"}"));

        Map<String, String> login = JsonUtil.loginResult("{\"code\":8001,\"data\":{\"token\":\"t1\",\"id\":7,"
                + "\"userName\":\"amy\",\"logo\":null,\"loginType\":\"1\"}}");
        assertEquals("t1", login.get("token"));
        // Every value comes back as a string: the numeric id 7 becomes "7" and the null logo
        // becomes an empty string.
        assertEquals("7", login.get("id"));
        assertEquals("amy", login.get("userName"));
        assertEquals("", login.get("logo"));
        assertEquals("1", login.get("loginType"));
    }

    @Test
    public void versionAndRemarks() {
        String json = "{\"code\":8001,\"data\":{\"versionNo\":\"12\",\"versionName\":\"1.2\",\"versionUrl\":\"apk/a.apk\","
                + "\"gmtCreate\":1500000000000,\"remark\":[\"faster\",\"fixes\"]}}";
        Map<String, String> version = JsonUtil.versionResult(json);
        // The map renames fields: versionNo becomes versionCode, versionUrl becomes url, and the
        // numeric gmtCreate is kept as its decimal digits.
        assertEquals("12", version.get("versionCode"));
        assertEquals("1.2", version.get("versionName"));
        assertEquals("apk/a.apk", version.get("url"));
        assertEquals("1500000000000", version.get("gmtCreate"));
        // Each remark becomes a dash, a space, its text and a newline, joined in array order.
        assertEquals("- faster\n- fixes\n", JsonUtil.versionRemarkResult(json));
        // A reply without data gives an empty map, not null.
        assertTrue(JsonUtil.versionResult("{\"code\":8001}").isEmpty());
    }

    @Test
    public void userAndStores() {
        User user = JsonUtil.userResult("{\"code\":8001,\"data\":{\"user\":{\"country\":\"China\",\"userName\":\"amy\","
                + "\"logo\":\"file/a.png\",\"userTel\":\"13800000000\",\"userSex\":\"1\",\"userAge\":631152000000,"
                + "\"carNo\":\"SN0123456789ABC\",\"purchaseStore\":\"Zhejiang Hangzhou West Lake\"}}}");
        assertEquals("China", user.getCountry());
        assertEquals("amy", user.getUserName());
        assertEquals("file/a.png", user.getLogo());
        assertEquals("13800000000", user.getUserTel());
        // userEmail is absent from the JSON and reads as null, while the numeric userAge reads
        // back as its digits.
        assertNull(user.getUserEmail());
        assertEquals("1", user.getUserSex());
        assertEquals("631152000000", user.getUserAge());
        assertEquals("SN0123456789ABC", user.getCarNo());
        assertEquals("Zhejiang Hangzhou West Lake", user.getPurchaseStore());

        List<Province> provinces = JsonUtil.storesResult(STORES);
        assertEquals(2, provinces.size());
        // Index 0 is Zhejiang, and its city list keeps JSON order, so index 1 is Ningbo.
        assertEquals("Ningbo", provinces.get(0).getCity().get(1).getCityName());
        assertEquals("Binjiang", provinces.get(0).getCity().get(0).getStores().get(1).getStoreName());
    }

    @Test
    public void storePickerLists() {
        // BaseActivity is built with new rather than launched, so initProvinceDatas here only
        // fills fields.
        BaseActivity activity = new BaseActivity();
        activity.initProvinceDatas(STORES);
        // The current province, city and store default to the first of each in the data.
        assertEquals("Zhejiang", activity.mCurrentProviceName);
        assertEquals("Hangzhou", activity.mCurrentCityName);
        assertEquals("West Lake", activity.mCurrentStoreName);
        assertEquals(Arrays.asList("Zhejiang", "Jiangsu"), activity.mProvinceDatas);
        // City lists are keyed by province name and store lists by city name; an empty JSON list
        // gives an empty entry, not a missing key.
        assertEquals(Arrays.asList("Hangzhou", "Ningbo"), activity.mCitisDatasMap.get("Zhejiang"));
        assertTrue(activity.mCitisDatasMap.get("Jiangsu").isEmpty());
        assertEquals(Arrays.asList("West Lake", "Binjiang"), activity.mStoreNameDatasMap.get("Hangzhou"));
        assertEquals("Binjiang", activity.mStoresDatasMap.get("Hangzhou").get(1).getStoreName());
        assertTrue(activity.mStoreNameDatasMap.get("Ningbo").isEmpty());

        // A province without a city list and a city without a store list are listed with nothing under them.
        activity.initProvinceDatas("{\"code\":8001,\"data\":[{\"provinceName\":\"Anhui\"},"
                + "{\"provinceName\":\"Hubei\",\"city\":[{\"cityName\":\"Wuhan\"}]}]}");
        // The second call replaces the province list rather than adding to the earlier Zhejiang
        // and Jiangsu.
        assertEquals(Arrays.asList("Anhui", "Hubei"), activity.mProvinceDatas);
        assertTrue(activity.mCitisDatasMap.get("Anhui").isEmpty());
        assertEquals(Arrays.asList("Wuhan"), activity.mCitisDatasMap.get("Hubei"));
        assertTrue(activity.mStoreNameDatasMap.get("Wuhan").isEmpty());
    }
}
