// Stand-in for the Tencent QQ open SDK; not the real library.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
