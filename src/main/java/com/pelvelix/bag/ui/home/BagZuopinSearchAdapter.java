/*
 * Binds a list of CollectZpPro works into rows of two cells, and on a tap fetches that work's
 * details from the server before opening the detail screen. getCount turns the item count into a
 * row count, and getView maps each row index back to the two list indices it shows. Each cell gets
 * its own click listener holding its work. notifyDataSetChanged(ArrayList) swaps in a new list and
 * asks the base adapter to redraw.
 */
package com.pelvelix.bag.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.collect.CollectZpPro;
import com.pelvelix.bag.server.object.detail.DetailParam;
import com.pelvelix.bag.server.object.detail.ZuoPinDetail;
import com.pelvelix.bag.server.object.detail.ZuoPinDetails;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.ui.detail.BagZuoPinDetailActivity;
import com.pelvelix.bag.util.LogUtil;
import com.pelvelix.bag.util.MetricUtil;
import com.pelvelix.bag.util.ToastUtil;

import java.util.ArrayList;

/**
 * Shows works two per row; tapping one loads its details.
 */
public class BagZuopinSearchAdapter extends BagBaseAdapter {
    private LayoutInflater inflater;
    /**
     * Flat list of works; getView reads entries 2r and 2r+1 for row r.
     */
    private ArrayList<CollectZpPro> zuopins;
    private Context context;

    public BagZuopinSearchAdapter(Context context, ArrayList<CollectZpPro> zuopins) {
        this.zuopins = zuopins;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Row count is the item count halved and rounded up: 5 works give 5/2+1 = 3 rows, 4 works
        // give 2, and an empty list gives 0.
        return zuopins.size() % 2 == 1 ? zuopins.size() / 2 + 1 : zuopins.size() / 2;
    }

    @Override
    public Object getItem(int position) {
        return zuopins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list itself and then redraws, so counts and rows are recomputed from the
     * new list.
     */
    public void notifyDataSetChanged(ArrayList<CollectZpPro> zuopins) {
        this.zuopins = zuopins;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_zuopin_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.shop_zuopin_img);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.shop_zuopin_name_txt);
            viewHolder.price = (TextView) convertView
                    .findViewById(R.id.shop_zuopin_price_txt);
            viewHolder.img1 = (ImageView) convertView.findViewById(R.id.shop_zuopin_img1);
            viewHolder.name1 = (TextView) convertView
                    .findViewById(R.id.shop_zuopin_name_txt1);
            viewHolder.price1 = (TextView) convertView
                    .findViewById(R.id.shop_zuopin_price_txt1);
            viewHolder.item1 = (LinearLayout) convertView
                    .findViewById(R.id.shop_zuopin_item1);
            viewHolder.item2 = (LinearLayout) convertView
                    .findViewById(R.id.shop_zuopin_item2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The left cell is entry 2×position; for row 1 that is index 2.
        CollectZpPro homeZuopin = zuopins.get(position * 2);
        LogUtil.d(homeZuopin.toString());

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Each cell is a square of half the screen width after 40dp is taken off: on a 1080px
        // screen where 40dp is 120px, (1080−120)/2 = 480px per side.
        int width = (display.getWidth() - MetricUtil.getDip(context, 40.0F)) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        viewHolder.name.setText(homeZuopin.getProductionName());
        viewHolder.price.setText("￥" + homeZuopin.getProductionPrice());

        // The first image of the work is loaded from the fixed server prefix plus its url and file
        // name; with no images the loader is not called.
        if (homeZuopin.getObject() != null && homeZuopin.getObject().size() > 0)
            BagDownloadImage.getInstance(context, "http://api.shop.example/" + homeZuopin.getObject().get(0).getUrl() + homeZuopin.getObject().get(0).getImagesName(),
                    viewHolder.img, 5, params);
        // The listener is set on every bind, so a recycled row opens the work it now shows.
        viewHolder.item1.setOnClickListener(new click(homeZuopin));
        // The right cell exists only when 2×position+1 is inside the list: with 5 works, row 2
        // asks for index 5, which is out of range, so the cell is hidden.
        if (position * 2 + 1 < zuopins.size()) {
            viewHolder.item2.setVisibility(View.VISIBLE);
            CollectZpPro homeZuopin1 = zuopins.get(position * 2 + 1);
            if (homeZuopin1.getObject() != null && homeZuopin1.getObject().size() > 0)
                BagDownloadImage.getInstance(context,  "http://api.shop.example/" + homeZuopin1.getObject().get(0).getUrl() + homeZuopin1.getObject().get(0).getImagesName(),
                        viewHolder.img1, 5, params);
            viewHolder.name1.setText(homeZuopin1.getProductionName());
            viewHolder.price1.setText("￥" + homeZuopin1.getProductionPrice());
            viewHolder.item2.setOnClickListener(new click(homeZuopin1));
        } else {
            // INVISIBLE rather than GONE keeps the cell's space, so a lone left cell stays at half
            // width.
            viewHolder.item2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class click implements View.OnClickListener {
        private CollectZpPro zuopin = null;

        public click(CollectZpPro zuopin) {
            this.zuopin = zuopin;
        }

        @Override
        public void onClick(View v) {
            // The user id and token from the "dduser" preferences go with the detail request; when
            // they are absent, the defaults passed here are used.
            SharedPreferences settings = context.getSharedPreferences("dduser", 0);
            String strId = settings.getString("id", "");
            String strToken = settings.getString("token", "");
            ToastUtil.show(context, "正在加载··");
            DetailParam detailParam = new DetailParam("Details", "Details_index", zuopin.getId(), strId, strToken);
            AsyncRequest.makeRequest(ServerRequestUtil.getShopDetail(context, detailParam), new ServerCallback<ContentResponse>() {
                @Override
                public void onResonse(ContentResponse response) {
                    // Only a non-null response with code 200 is parsed; any other code, a parse
                    // exception, a null detail list or a request exception all end in the same
                    // failure toast.
                    if (response != null && response.getCode() == 200) {
                        try {
                            ZuoPinDetails zuoPinDetails = Gson.fromJson(ZuoPinDetails.class, response.getContent());
                            ArrayList<ZuoPinDetail> detail = zuoPinDetails.getObject();
                            if (detail != null) {
                                Intent intent = new Intent(context, BagZuoPinDetailActivity.class);
                                // The ArrayList goes through Intent's Serializable overload, so
                                // its ZuoPinDetail elements must be serializable too.
                                intent.putExtra("zuopintdetail", detail);
                                context.startActivity(intent);
                            } else
                                ToastUtil.show(context, "获取作品详情失败");
                        } catch (Exception e) {
                            ToastUtil.show(context, "获取作品详情失败");
                        }
                    } else
                        ToastUtil.show(context, "获取作品详情失败");

                }

                @Override
                public void onException(Exception exception) {
                    ToastUtil.show(context, "获取作品详情失败");
                }
            });
        }
    }

    /**
     * Fields without a suffix belong to the left cell and those ending in 1 to the right; item1
     * and item2 are the cell containers that take the clicks.
     */
    static class ViewHolder {
        public ImageView img;
        public TextView name;
        public TextView price;
        public ImageView img1;
        public TextView name1;
        public TextView price1;
        public LinearLayout item1;
        public LinearLayout item2;
    }

}
