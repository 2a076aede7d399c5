// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.constants.ConstantsAPI (libammsdk.jar, served by
// no registry): the type of the answer to a pay request.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 1;
}
