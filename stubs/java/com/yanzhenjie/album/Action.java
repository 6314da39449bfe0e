// Stand-in for yanzhenjie Album's Action callback (com.yanzhenjie:album), whose served build needs the pre-AndroidX support library.
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(T result);
}
