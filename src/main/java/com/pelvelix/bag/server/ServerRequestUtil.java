package com.pelvelix.bag.server;

import android.content.Context;

import com.pelvelix.bag.server.object.address.AAddressParams;
import com.pelvelix.bag.server.object.address.AddressParams;
import com.pelvelix.bag.server.object.address.DAddressParams;
import com.pelvelix.bag.server.object.collect.CollectZpParam;
import com.pelvelix.bag.server.object.detail.DetailParam;
import com.pelvelix.bag.server.object.detail.MdParam;
import com.pelvelix.bag.server.object.detail.MeiJiaShiParam;
import com.pelvelix.bag.server.object.home.ClassSearchParam;
import com.pelvelix.bag.server.object.home.HomeParams;
import com.pelvelix.bag.server.object.home.SearchEditParam;
import com.pelvelix.bag.server.object.home.SearchParam;
import com.pelvelix.bag.server.object.message.MessageParams;
import com.pelvelix.bag.server.object.order.OrderInfoParams;
import com.pelvelix.bag.server.object.order.OrderParams;
import com.pelvelix.bag.server.object.pingjia.InterfaceParams;
import com.pelvelix.bag.server.object.pingjia.PingjiaParams;
import com.pelvelix.bag.server.object.shop.ShopParams;
import com.pelvelix.bag.server.object.user.UserChangeParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * 生成接口地址：参数对象的字段（名即接口参数名）作为查询参数
 */
public class ServerRequestUtil {

	private static final String URL = "https://api.shop.example/api_v1.php";

	private static String url(Object param) {
		StringBuilder sb = new StringBuilder(URL);
		char sep = '?';
		try {
			for (Field f : param.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				Object value = f.get(param);
				if (value != null) {
					sb.append(sep).append(f.getName()).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
					sep = '&';
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	public static String getHomeData(Context context, HomeParams param) {
		return url(param);
	}

	public static String getShopDetail(Context context, DetailParam param) {
		return url(param);
	}

	public static String getMdDetail(Context context, MdParam param) {
		return url(param);
	}

	public static String getMessage(Context context, MessageParams param) {
		return url(param);
	}

	public static String getMeiJiaShi(Context context, MeiJiaShiParam param) {
		return url(param);
	}

	public static String getShopData(Context context, ShopParams param) {
		return url(param);
	}

	public static String AddAddress(Context context, AAddressParams param) {
		return url(param);
	}

	public static String DelAddress(Context context, DAddressParams param) {
		return url(param);
	}

	public static String getAddress(Context context, AddressParams param) {
		return url(param);
	}

	public static String UploadName(Context context, UserChangeParam param) {
		return url(param);
	}

	public static String getCollectZouPin(Context context, CollectZpParam param) {
		return url(param);
	}

	public static String getOrderListInfo(Context context, OrderInfoParams param) {
		return url(param);
	}

	public static String getOrderList(Context context, OrderParams param) {
		return url(param);
	}

	public static String getMjsPj(Context context, PingjiaParams param) {
		return url(param);
	}

	public static String getOwnPj(Context context, InterfaceParams param) {
		return url(param);
	}

	public static String getSearchClassInfo(Context context, ClassSearchParam param) {
		return url(param);
	}

	public static String getSearchListInfo(Context context, SearchParam param) {
		return url(param);
	}

	public static String getSearchEditInfo(Context context, SearchEditParam param) {
		return url(param);
	}
}
