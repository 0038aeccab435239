/*
 * Reuses the GET builder's url, tag, params, headers and id to build a HEAD call through
 * OtherRequest.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.builder;

import com.dalnovel.self_balancingscooters_alpha.okhttp.request.OtherRequest;
import com.dalnovel.self_balancingscooters_alpha.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }

}
