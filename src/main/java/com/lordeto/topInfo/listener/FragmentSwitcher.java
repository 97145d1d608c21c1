package com.lordeto.topInfo.listener;

/**
 * Single-method switch request; the range of valid indexes belongs to the implementer.
 */
public interface FragmentSwitcher {

    /**
     * 加载指定的Fragment
     *
     * @param index Fragment的索引下标
     */
    void switchSpecialFragment(int index);

}
