/*
 * Shared base for screens that pick a store by province, city and store name. initProvinceDatas
 * parses the server result with JsonUtil.storesResult and takes the first province, its first city
 * and that city's first store as the default selection. It then fills the province list and the
 * three lookup maps that subclasses read to populate their pickers.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dalnovel.self_balancingscooters_alpha.entity.City;
import com.dalnovel.self_balancingscooters_alpha.entity.Province;
import com.dalnovel.self_balancingscooters_alpha.entity.Store;
import com.dalnovel.self_balancingscooters_alpha.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    protected List<String> mProvinceDatas = new ArrayList<>();      //省份列表
    protected HashMap<String, List<String>> mCitisDatasMap=new HashMap<String, List<String>>();     //省份下的城市地点HashMap,String存储指定省份定点名称
    protected HashMap<String, List<Store>> mStoresDatasMap=new HashMap<String, List<Store>>();     //城市下的店铺HashMap,Store存储指定城市店铺
    protected HashMap<String, List<String>> mStoreNameDatasMap=new HashMap<String, List<String>>();     //城市下的店铺HashMap,String存储指定城市店铺名称

    protected String mCurrentProviceName;           //默认省份名字
    protected String mCurrentCityName;              //默认选择的市名字
    protected String mCurrentStoreName;             //默认选择的定点名字

    /**
     * Example: one province A whose city c1 holds stores s1 and s2 gives defaults A, c1 and s1. It
     * also gives mProvinceDatas [A], mCitisDatasMap {A:[c1]}, mStoresDatasMap {c1:[s1,s2]} and
     * mStoreNameDatasMap {c1:[names of s1 and s2]}.
     */
    protected void initProvinceDatas(String result){
        List<Province> provinceList = JsonUtil.storesResult(result);

        // A null or empty result leaves the three current names as they were, which is null on
        // first use.
        if (provinceList !=null && !provinceList.isEmpty()){
            //获取默认省份名字
            mCurrentProviceName=provinceList.get(0).getProvinceName();
            List<City> cityList = provinceList.get(0).getCity();
            if(cityList != null && !cityList.isEmpty()){
                //获取默认市名字
                mCurrentCityName = cityList.get(0).getCityName();
                List<Store> storeList = cityList.get(0).getStores();
                //默认定点名字
                if (storeList != null && !storeList.isEmpty()){
                    mCurrentStoreName=storeList.get(0).getStoreName();
                }
            }
        }

        // Only null stops here; an empty list simply runs no iterations.
        if (provinceList == null){
            return;
        }

        // mProvinceDatas is cleared first, so a second call lists each province once; the maps
        // just overwrite their keys.
        mProvinceDatas.clear();
        for(int i=0; i<provinceList.size(); i++){
            //将省份依次添加到mProvinceDatas中
            mProvinceDatas.add(provinceList.get(i).getProvinceName());
            // Logs each province name at error level under the applog tag.
            Log.e("applog",provinceList.get(i).getProvinceName());
            //省下面的市列表
            List<City> cityList = provinceList.get(i).getCity();
            //初始化市列表保存list来存储市名字
            List<String> cityNames = new ArrayList<>();
            for(int j=0; cityList != null && j<cityList.size(); j++){
                //依次添加到顺序集合中
                cityNames.add(cityList.get(j).getCityName());
                //地点下面的定点名称列表
                List<Store> storeList=cityList.get(j).getStores();
                //定点名称列表
                List<String> storeNames=new ArrayList<>();

                for (int k=0; storeList != null && k<storeList.size(); k++){
                    storeNames.add(storeList.get(k).getStoreName());
                }
                //添加对应地点上的定点列表
                mStoresDatasMap.put(cityNames.get(j), storeList);
                //添加对应地点上的定点名称列表
                mStoreNameDatasMap.put(cityNames.get(j),storeNames);
            }
            //添加省对应市
            mCitisDatasMap.put(provinceList.get(i).getProvinceName(),cityNames);
        }
    }
}
