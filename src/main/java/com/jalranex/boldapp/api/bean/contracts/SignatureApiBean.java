/*
 * Groups, as public fields, the context and worker IDs, session user, SMS code and Base64
 * signature string for a signature call.
 */
package com.jalranex.boldapp.api.bean.contracts;

import com.jalranex.boldapp.api.bean.BaseBean;
import com.jalranex.boldapp.api.bean.User;

public class SignatureApiBean extends BaseBean {
    public int contextCWID;
    public int workerID;
    public User sessionInfo;

    public int SMSCode;
    public String signatureBase64;
}
