/*
 * Binds message entries into rows that show the sender's avatar, nickname, time and text, plus
 * attached pictures laid out in a grid of three rows of three cells. getView first resets every
 * grid row and cell, then turns on only the cells it fills, loads each picture and records its
 * relative path. Those paths are kept per list position in itemData. The click listener on each
 * filled picture cell reads that map when tapped and opens BagPhotoActivity with the whole list.
 * Because itemData is written during binding, a row's paths exist only once that row has been
 * drawn.
 */
package com.pelvelix.bag.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.home.Image;
import com.pelvelix.bag.server.object.message.MessageParam;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.uiview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BagMessageAdapter extends BagBaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<MessageParam.ObjectEntity> message;
    private ArrayList<Image> messageImages;
    private Context context;
    /**
     * Maps list position to the relative paths of that message's pictures (url plus file name,
     * without the server prefix); written in getView and read by the picture click listeners.
     */
    private Map<Integer,ArrayList<String>> itemData = new HashMap<Integer,ArrayList<String>>();
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    public BagMessageAdapter(Context context, ArrayList<MessageParam.ObjectEntity> message) {
        this.message = message;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One row per message; an empty list yields no rows.
        return message.size();
    }

    @Override
    public Object getItem(int position) {
        return message.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list itself and redraws, so rows are rebound from the new list.
     */
    public void notifyDataSetChanged(ArrayList<MessageParam.ObjectEntity> message) {
        this.message = message;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; a recycled row gets its ViewHolder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mjs_iv = (CircleImageView) convertView.findViewById(R.id.mjs_iv);
            viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.user_time = (TextView) convertView.findViewById(R.id.user_time);
            viewHolder.msg_connet = (TextView) convertView.findViewById(R.id.msg_connet);
            viewHolder.ll_f1 = (LinearLayout) convertView.findViewById(R.id.ll_f1);
            viewHolder.iv_f11 = (ImageView) convertView.findViewById(R.id.iv_f11);
            viewHolder.iv_f12 = (ImageView) convertView.findViewById(R.id.iv_f12);
            viewHolder.iv_f13 = (ImageView) convertView.findViewById(R.id.iv_f13);

            viewHolder.ll_f2 = (LinearLayout) convertView.findViewById(R.id.ll_f2);
            viewHolder.iv_f21 = (ImageView) convertView.findViewById(R.id.iv_f21);
            viewHolder.iv_f22 = (ImageView) convertView.findViewById(R.id.iv_f22);
            viewHolder.iv_f23 = (ImageView) convertView.findViewById(R.id.iv_f23);

            viewHolder.ll_f3 = (LinearLayout) convertView.findViewById(R.id.ll_f3);
            viewHolder.iv_f31 = (ImageView) convertView.findViewById(R.id.iv_f31);
            viewHolder.iv_f32 = (ImageView) convertView.findViewById(R.id.iv_f32);
            viewHolder.iv_f33 = (ImageView) convertView.findViewById(R.id.iv_f33);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MessageParam.ObjectEntity messageObject = message.get(position);
        // The avatar uses the first user image when there is one; otherwise the default head
        // drawable is set, which also replaces any avatar left on a recycled row.
        if (messageObject.getUser_image() != null && messageObject.getUser_image().size() > 0) {
            BagDownloadImage.getInstance(context, "http://api.shop.example/" + messageObject.getUser_image().get(0).getUrl() + messageObject.getUser_image().get(0).getImages_name(),
                    viewHolder.mjs_iv, 5, null);
        } else
            viewHolder.mjs_iv.setImageResource(R.drawable.no_head);
        viewHolder.user_name.setText(messageObject.getNickname());
        viewHolder.user_time.setText(messageObject.getTime());

        String strComments = messageObject.getContent();
        // An empty content string is shown as a fixed placeholder text instead.
        if (!strComments.equals("")) {
            viewHolder.msg_connet.setText(strComments);
        } else
            viewHolder.msg_connet.setText("留言者没有添加留言内容");

        // Grid rows are collapsed with GONE before filling, so unused rows take no height; the
        // loop below reopens only the rows it needs.
        viewHolder.ll_f1.setVisibility(View.GONE);
        viewHolder.ll_f2.setVisibility(View.GONE);
        viewHolder.ll_f3.setVisibility(View.GONE);

        // Every cell is reset to INVISIBLE because a recycled row may still hold pictures from a
        // message with more of them; INVISIBLE keeps the cell's width, so a message with two
        // pictures shows them in the first two columns and no leftover third.
        viewHolder.iv_f11.setVisibility(View.INVISIBLE);
        viewHolder.iv_f12.setVisibility(View.INVISIBLE);
        viewHolder.iv_f13.setVisibility(View.INVISIBLE);
        viewHolder.iv_f21.setVisibility(View.INVISIBLE);
        viewHolder.iv_f22.setVisibility(View.INVISIBLE);
        viewHolder.iv_f23.setVisibility(View.INVISIBLE);
        viewHolder.iv_f31.setVisibility(View.INVISIBLE);
        viewHolder.iv_f32.setVisibility(View.INVISIBLE);
        viewHolder.iv_f33.setVisibility(View.INVISIBLE);
        List<MessageParam.ObjectEntity.ImageEntity> imageEntitys = messageObject.getImage();

        // With a null picture list the whole grid stays hidden from the reset above.
        if (imageEntitys != null) {

            // Relative paths in display order; stored under this position after the loop.
            ArrayList<String> strImage = new ArrayList<String>();
            for (int i = 0; i < imageEntitys.size(); i++) {
                ImageView ivTemp = null;
                // Indices 0 to 2 fill the first row, 3 to 5 the second and 6 onward the third,
                // each picking its column from i, or from i % 3 in the later rows: index 4 gives 4
                // % 3 = 1, the middle cell of the second row.
                if (i < 3) {
                    viewHolder.ll_f1.setVisibility(View.VISIBLE);
                    switch (i) {
                        case 0:
                            viewHolder.iv_f11.setVisibility(View.VISIBLE);
                            ivTemp = viewHolder.iv_f11;
                            // Whichever cell is tapped, its listener opens BagPhotoActivity with
                            // this message's full path list under "paths", not only the tapped
                            // picture.
                            viewHolder.iv_f11.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentGoto = new Intent(context,BagPhotoActivity.class);
                                    // itemData is read at tap time, by which point the loop has
                                    // already stored this row's list under position.
                                    intentGoto.putStringArrayListExtra("paths",itemData.get(position));
                                    context.startActivity(intentGoto);
                                }
                            });
                            break;

                        case 1:
                            viewHolder.iv_f12.setVisibility(View.VISIBLE);
                            ivTemp = viewHolder.iv_f12;
                            viewHolder.iv_f12.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentGoto = new Intent(context,BagPhotoActivity.class);
                                    intentGoto.putStringArrayListExtra("paths",itemData.get(position));
                                    context.startActivity(intentGoto);
                                }
                            });
                            break;
                        case 2:
                            viewHolder.iv_f13.setVisibility(View.VISIBLE);
                            ivTemp = viewHolder.iv_f13;
                            viewHolder.iv_f13.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentGoto = new Intent(context,BagPhotoActivity.class);
                                    intentGoto.putStringArrayListExtra("paths",itemData.get(position));
                                    context.startActivity(intentGoto);
                                }
                            });
                            break;
                        default:
                            ivTemp = viewHolder.iv_f11;
                    }
                } else if (i < 6) {
                    // The second row is shown as soon as the fourth picture (index 3) arrives.
                    viewHolder.ll_f2.setVisibility(View.VISIBLE);
                    switch (i % 3) {
                        case 0:
                            viewHolder.iv_f21.setVisibility(View.VISIBLE);
                            ivTemp = viewHolder.iv_f21;
                            viewHolder.iv_f21.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentGoto = new Intent(context,BagPhotoActivity.class);
                                    intentGoto.putStringArrayListExtra("paths",itemData.get(position));
                                    context.startActivity(intentGoto);
                                }
                            });
                            break;
                        case 1:
                            viewHolder.iv_f22.setVisibility(View.VISIBLE);
                            ivTemp = viewHolder.iv_f22;
                            viewHolder.iv_f22.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentGoto = new Intent(context,BagPhotoActivity.class);
                                    intentGoto.putStringArrayListExtra("paths",itemData.get(position));
                                    context.startActivity(intentGoto);
                                }
                            });
                            break;
                        case 2:
                            viewHolder.iv_f23.setVisibility(View.VISIBLE);
                            ivTemp = viewHolder.iv_f23;
                            viewHolder.iv_f23.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentGoto = new Intent(context,BagPhotoActivity.class);
                                    intentGoto.putStringArrayListExtra("paths",itemData.get(position));
                                    context.startActivity(intentGoto);
                                }
                            });
                            break;
                        default:
                            ivTemp = viewHolder.iv_f21;
                    }
                } else {
                    // Index 6 and above land in the third row; with 7 pictures, index 6 gives 6 %
                    // 3 = 0, so only iv_f31 is shown in it.
                    viewHolder.ll_f3.setVisibility(View.VISIBLE);
                    switch (i % 3) {
                        case 0:
                            viewHolder.iv_f31.setVisibility(View.VISIBLE);
                            ivTemp = viewHolder.iv_f31;
                            viewHolder.iv_f31.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentGoto = new Intent(context,BagPhotoActivity.class);
                                    intentGoto.putStringArrayListExtra("paths",itemData.get(position));
                                    context.startActivity(intentGoto);
                                }
                            });
                            break;
                        case 1:
                            viewHolder.iv_f32.setVisibility(View.VISIBLE);
                            ivTemp = viewHolder.iv_f32;
                            viewHolder.iv_f32.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentGoto = new Intent(context,BagPhotoActivity.class);
                                    intentGoto.putStringArrayListExtra("paths",itemData.get(position));
                                    context.startActivity(intentGoto);
                                }
                            });
                            break;
                        case 2:
                            viewHolder.iv_f33.setVisibility(View.VISIBLE);
                            ivTemp = viewHolder.iv_f33;
                            viewHolder.iv_f33.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentGoto = new Intent(context,BagPhotoActivity.class);
                                    intentGoto.putStringArrayListExtra("paths",itemData.get(position));
                                    context.startActivity(intentGoto);
                                }
                            });
                            break;
                        default:
                            ivTemp = viewHolder.iv_f31;
                    }
                }
                // Each picture is fetched through the message loader from the server prefix plus
                // url and file name, while only url plus file name are kept in strImage for the
                // photo screen.
                BagDownloadImage.getInstanceMessage(context, "http://api.shop.example/" + messageObject.getImage().get(i).getUrl() + messageObject.getImage().get(i).getImages_name(),
                        ivTemp, 5, null);
                strImage.add(messageObject.getImage().get(i).getUrl()+messageObject.getImage().get(i).getImages_name());
            }
            // Replaces any earlier entry for this position, so rebinding a row refreshes its
            // paths, and listeners see the latest list because they read the map at tap time.
            itemData.put(position,strImage);
        }
        return convertView;
    }

    /**
     * Views of one message row: avatar, name, time and text, then picture rows ll_f1 to ll_f3,
     * each holding cells iv_fR1 to iv_fR3, where R is that row's number.
     */
    static class ViewHolder {
        public CircleImageView mjs_iv;
        public TextView user_name;
        public TextView user_time;
        public TextView msg_connet;
        public LinearLayout ll_f1;
        public ImageView iv_f11;
        public ImageView iv_f12;
        public ImageView iv_f13;
        public LinearLayout ll_f2;
        public ImageView iv_f21;
        public ImageView iv_f22;
        public ImageView iv_f23;
        public LinearLayout ll_f3;
        public ImageView iv_f31;
        public ImageView iv_f32;
        public ImageView iv_f33;
    }
}
