package com.pelvelix.bag.ui.custom;

import android.widget.BaseAdapter;

/**
 * 列表Adapter基类
 */
public abstract class BagBaseAdapter extends BaseAdapter {
}
