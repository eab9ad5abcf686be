/*
 * Binds ResourseVidoesBean entries to rows of the custom_resources_video_item layout, showing each
 * item's topics, title and description and loading its thumbnail with Glide. getView reuses rows
 * through a ViewHolder kept as the row's tag. Fonts from the MuseoSans assets are applied once,
 * when a row is first inflated.
 */
package com.app.quraniq.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quraniq.R;
import com.app.quraniq.bean.ResourseVidoesBean;
import com.app.quraniq.image.ImageLoader;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ResourceVideoAdapter extends ArrayAdapter<ResourseVidoesBean> {

    private Typeface mFaces500,mFaces700,mFaces900;
    private Activity context;
    private ArrayList<ResourseVidoesBean> list;
    private ImageLoader loader;

    public ResourceVideoAdapter(Activity context, List<ResourseVidoesBean> objects) {
        super(context, R.layout.custom_resources_video_item, objects);
        this.context=context;
        // The cast requires callers to pass an ArrayList; getView reads this list by position.
        this.list= (ArrayList) objects;

        mFaces500= Typeface.createFromAsset(context.getAssets(),"MuseoSans_500.otf");
        mFaces700= Typeface.createFromAsset(context.getAssets(),"MuseoSans_700.otf");
        mFaces900= Typeface.createFromAsset(context.getAssets(),"MuseoSans_900.otf");

        loader = new ImageLoader(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Fresh inflation looks up the views and sets fonts: weight 900 for the title, 500 for the
        // lesson and 700 for the description. Recycled rows keep both and only need their text and
        // image replaced.
        if (convertView==null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.custom_resources_video_item, null);

            holder=new ViewHolder();
            holder.tv_video_title= (TextView) convertView.findViewById(R.id.tv_video_title);
            holder.tv_video_lesson= (TextView) convertView.findViewById(R.id.tv_video_lesson);
            holder.tv_video_description= (TextView) convertView.findViewById(R.id.tv_video_description);
            holder.iv_placeHoler= (ImageView) convertView.findViewById(R.id.iv_placeHoler);

            convertView.setTag(holder);
            convertView.setTag(R.id.iv_placeHoler,holder.iv_placeHoler);
            convertView.setTag(R.id.tv_video_title,holder.tv_video_title);
            convertView.setTag(R.id.tv_video_lesson,holder.tv_video_lesson);
            convertView.setTag(R.id.tv_video_description,holder.tv_video_description);

            holder.tv_video_title.setTypeface(mFaces900);
            holder.tv_video_lesson.setTypeface(mFaces500);
            holder.tv_video_description.setTypeface(mFaces700);

        }
        else {
            holder= (ViewHolder) convertView.getTag();
        }

        // Because of the string concatenation, a null field is shown as the text null rather than
        // throwing.
        holder.tv_video_title.setText(list.get(position).getTopics()+"");
        holder.tv_video_lesson.setText(list.get(position).getTitle()+"");
        holder.tv_video_description.setText(list.get(position).getDescription()+"");
        System.out.println("--my vide adapter "+list.get(position));

        // Both branches issue the same Glide request, so every row's image view is reloaded on
        // each bind, and a failed load shows vidoe_placeholder. The branches differ only in the
        // console line they print.
        if (!list.get(position).getVideo_image().isEmpty()){
            System.out.println("--this is if "+list.get(position).getVideo_image());
            Glide.with(context)
                    .load(list.get(position).getVideo_image())
                    .error(R.drawable.vidoe_placeholder)
                    .into(holder.iv_placeHoler);
        }else {
            System.out.println("--this is else "+list.get(position).getVideo_image());
            Glide.with(context)
                    .load(list.get(position).getVideo_image())
                    .error(R.drawable.vidoe_placeholder)
                    .into(holder.iv_placeHoler);
        }

        return convertView;
    }

    /**
     * Caches the four child views of one row.
     */
    static class ViewHolder{
        ImageView iv_placeHoler;
        TextView  tv_video_title;
        TextView  tv_video_lesson;
        TextView  tv_video_description;
    }
}
