package com.pelvelix.bag.ui.custom;

import android.support.v4.app.Fragment;

/**
 * 自定义Fragment类
 */
public class BagFragmetn extends Fragment {

}
