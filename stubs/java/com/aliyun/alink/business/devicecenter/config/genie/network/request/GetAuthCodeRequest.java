// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.config.genie.network.request;

import com.aliyun.alink.business.devicecenter.BaseRequest;

public class GetAuthCodeRequest extends BaseRequest {
}
