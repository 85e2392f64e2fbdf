package an.melvirio.appoaframework.net;

import an.melvirio.appoaframework.utils.MyUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * 网络封装类
 * 
 */
public class NetUtils {
    /**
     * One queue for the whole app. It is built from MyUtils.getContext() when this class is first
     * loaded.
     */
    private static RequestQueue mRequestQueue = Volley.newRequestQueue(MyUtils.getContext());
    
    /**
     * 发送请求，自定义解析泛型T
     * @param url 接口地址
     * @param params 请求参数信息
     * @param clazz 自定义解析类
     * @param filter 过滤内容
     * @param resultListener   结果
     */
    public static <T> void request(String url,Map<String,String> params,Class<T> clazz,ResultFilter filter,ResultListener<T> resultListener){
        // Only queues the request. Results arrive later through filter and resultListener.
        mRequestQueue.add(new NetRequest<T>(url, params, clazz,filter, resultListener));
    }
}
