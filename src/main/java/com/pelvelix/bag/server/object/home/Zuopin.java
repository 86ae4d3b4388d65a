package com.pelvelix.bag.server.object.home;

// 作品列表项，与ZuoPinMjsObject同样的JSON(id, production_name, production_price, volume, pro_images)
public class Zuopin extends ZuoPinMjsObject {
}
