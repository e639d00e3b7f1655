// Stand-in for the WeChat (Tencent mm) open SDK; not the real library.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
