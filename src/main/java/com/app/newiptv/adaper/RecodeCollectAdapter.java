/*
 * Lists play history or favourite records from a list of RecodeCollectBean, showing a poster,
 * name, actors, watched time and collect time. Delete asks for confirmation, removes the bean from
 * the list, deletes its row from the RecodeCollect table and refreshes. Play branches on the movie
 * type. Films (1001) and series (1000) open a details screen when operation_type is 1; otherwise a
 * presenter fetches the item's details and PlayerActivity starts with the saved play time. The
 * list is stored by reference, so a delete also changes the caller's list.
 */
package com.app.newiptv.adaper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.PlayerActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.bean.RecodeCollectBean;
import com.app.newiptv.helper.MySQLiteOpenHelper;
import com.app.newiptv.presenter.PlayDetailsPresenter;
import com.app.newiptv.presenter.SitcomOrderPresenter;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RecodeCollectAdapter extends RecyclerView.Adapter<RecodeCollectAdapter.ViewHolder>  {


    /**
     * The same list the caller passed in; delete removes entries from it directly.
     */
    private List<RecodeCollectBean> recodeCollectBeanList;

    private Context mContext;


    /**
     * A value of 1 means that play opens a details screen instead of the player. The value is also
     * the type matched by delete, which only removes rows whose type column equals it.
     */
    private Integer operation_type;


    public RecodeCollectAdapter(List<RecodeCollectBean> recodeCollectBeanList,Context mContext,Integer operation_type) {
        this.recodeCollectBeanList = recodeCollectBeanList;
        this.mContext = mContext;
        this.operation_type = operation_type;


    }
    /**
     * Sets only the context; the list and operation_type stay unset.
     */
    public  RecodeCollectAdapter(Context mContext) {
        this.mContext = mContext;

    }
    @Override
    public RecodeCollectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the item the RecyclerView's layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recode_collect_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecodeCollectAdapter.ViewHolder holder, int position) {
        // Declared final so that both click listeners act on the bean of this bind.
        final RecodeCollectBean recodeCollectBean = recodeCollectBeanList.get(position);
        holder.film_name.setText(recodeCollectBean.getName());
        holder.to_star_tv.setText(recodeCollectBean.getActor());//主演
         //播放记录
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // Formatting in GMT shows a millisecond count as elapsed time instead of a local clock
        // time: 3,725,000 ms prints 01:01:05. Because HH runs 0 to 23, a time of 24 hours or more
        // wraps.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String time = sdf.format(new Date(recodeCollectBean.getPlay_time().intValue()));
        holder.paly_time.setText(time);


        // Type 0 shows the time row and the title for watch time; any other type hides the row and
        // uses the title for collect time.
        holder.item_recode_collect_time_ll.setVisibility(recodeCollectBean.getType()==0?View.VISIBLE:View.GONE);//设置播放时间和收藏时间的显示和隐藏
        holder.collect_or_recode_title.setText(recodeCollectBean.getType()==0?"观看时间":"收藏时间");//取值收藏还是播放
        // The collect time is printed as its raw value, without date formatting.
        holder.collect_time.setText(String.valueOf(recodeCollectBean.getCollect_time()));//收藏时间

        // A failed poster load falls back to a fixed drawable.
        Glide.with(mContext).load(recodeCollectBean.getPic_url()).error(R.mipmap.ec_entry1).into(holder.img_view);

        //删除操作
        holder.item_recode_collect_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                // The confirm button deletes the record; the cancel button only closes the dialog.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list entry is removed first, and then the rows of the same name,
                        // title and type are deleted.
                        recodeCollectBeanList.remove(recodeCollectBean);
                        SQLiteDatabase db = MySQLiteOpenHelper.getInstance(mContext).getWriteInstance();
                        // The name and title are passed as bound arguments. operation_type is
                        // written into the clause as a number.
                        db.delete("RecodeCollect", "name=? and movie_id=? and type="
                                + String.valueOf(operation_type),
                                new String[]{String.valueOf(recodeCollectBean.getName()), String.valueOf(recodeCollectBean.getMovie_id())});
                        // Rebinds every row, because removing one entry shifts the positions of
                        // all later rows.
                        RecodeCollectAdapter.this.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setTitle("提示");
                builder.setMessage("确定要删除这条记录吗？");
                builder.show();
            }
        });


        holder.item_recode_collect_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer movie_type = recodeCollectBean.getMovie_type();
                final Integer id = recodeCollectBean.getMovie_id();

                // Unboxes the type; values other than 1000 and 1001 do nothing.
                switch (movie_type){
                    case 1001://电影
                        // operation_type 1 opens the film details screen with only the id;
                        // otherwise the film's details are fetched and it is played.
                        if(operation_type.intValue() == 1){
                            Intent intent = new Intent(mContext , FilmDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            // The details screen receives the id inside an extra named "bundle",
                            // the same extra PlayDetailAdapter uses.
                            bundle.putInt("id", id);
                            intent.putExtra("bundle",bundle);
                            mContext.startActivity(intent);
                        }else {
                            //播放
                            final PlayDetailsPresenter mPlayDetailsPresenter = new PlayDetailsPresenter(mContext);
                            mPlayDetailsPresenter.setDisplayed(true);
                            // Requests the detail record for this id; only onDetailCompleted acts,
                            // and errors and onMovieCompleted are ignored.
                            mPlayDetailsPresenter.loadDetailContent("https://www.olevod.com/inc/apijson.php?ac=detail&ids="+id,new PlayDetailsPresenter.Callback() {

                                @Override
                                public void onDetailCompleted(PlayDetailsPresenter presenter) {
                                    Intent intent = new Intent(mContext,PlayerActivity.class);
                                    intent.putExtra("data", presenter.detailsBean);
                                    intent.putExtra("type", PlayerActivity.VOD_TYPE);//电影或电视剧
                                    intent.putExtra("position",0);//传过去的集数索引，从零开始
                                    // The player gets the fetched details, episode index 0 and the
                                    // saved play time.
                                    intent.putExtra("play_time", recodeCollectBean.getPlay_time());
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onMovieCompleted(PlayDetailsPresenter presenter, int position) {

                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                }

                            });
                        }
                        break;
                    case 1000://电视剧
                            // For series the details are always fetched first, even when
                            // operation_type is 1 and the result uses only the id.
                            final SitcomOrderPresenter mSitcomOrderPresenter = new SitcomOrderPresenter(mContext);
                            mSitcomOrderPresenter.setDisplayed(true);
                            mSitcomOrderPresenter.loadItem("https://www.olevod.com/inc/apijson.php?ac=detail&ids=" + id, new SitcomOrderPresenter.Callback() {

                                @Override
                                public void onSitcomCompleted(SitcomOrderPresenter presenter, int position) {

                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {

                                }

                                @Override
                                public void onMovieCompleted(SitcomOrderPresenter presenter, int position) {
                                    // When the fetch completes, operation_type 1 opens the series
                                    // screen, and any other value starts the player.
                                    if(operation_type.intValue() == 1){
                                        Intent intent = new Intent(mContext , SitcomActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("id", id);
                                        intent.putExtra("bundle",bundle);
                                        mContext.startActivity(intent);
                                    }else {
                                        //播放
                                        Intent intent = new Intent(mContext, PlayerActivity.class);
                                        intent.putExtra("data", presenter.playDetailsBean);
                                        intent.putExtra("type", PlayerActivity.TELE_TYPE);//电影或电视剧
                                        intent.putExtra("position", 0);//传过去的集数索引，从零开始
                                        intent.putExtra("play_time", recodeCollectBean.getPlay_time());
                                        // Episode index 0 is passed together with the saved series
                                        // episode index and play time.
                                        intent.putExtra("sitcom_index",recodeCollectBean.getSitcom_index());
                                        mContext.startActivity(intent);
                                    }
                                }

                                // The remaining callbacks have empty bodies because this path only
                                // needs the completion event.
                                @Override
                                public void setAllCount(String allCount) {

                                }

                                @Override
                                public void setFilm_name(String film_name) {

                                }

                                @Override
                                public void setImg_view(String url) {

                                }

                                @Override
                                public void setYears_tv(String yearsText) {

                                }

                                @Override
                                public void setDirector_tv(String directorText) {

                                }

                                @Override
                                public void setTostar_tv(String tostar_tvText) {

                                }

                                @Override
                                public void setIntroduce_tv(String introduce_tvText) {

                                }

                                @Override
                                public void setCopyright(String copyrightText) {

                                }
                            });
                        break;
                }

            }
        });


    }



    @Override
    public int getItemCount() {
        // Follows the current list size, so deleted entries drop out after the refresh.
        return recodeCollectBeanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_view;//影片图片
        private TextView film_name;//影片名称
        private  TextView to_star_tv;//主演
        private  TextView paly_time;//播放时间
        private  TextView collect_time;//收藏时间
        private TextView  collect_or_recode_title;//收藏还是播放时间标记
        //播放按钮
        private Button item_recode_collect_paly;
        //删除按钮
        private  Button item_recode_collect_delete;

        private LinearLayout item_recode_collect_time_ll;

        /**
         * The generic findViewById infers each view type, so no casts are needed.
         */
        public ViewHolder(View view) {
            super(view);
            img_view = view.findViewById(R.id.img_view);
            film_name = view.findViewById(R.id.film_name);

            to_star_tv = view.findViewById(R.id.to_star_tv);
            paly_time = view.findViewById(R.id.paly_time);
            collect_time = view.findViewById(R.id.collect_time);
            collect_or_recode_title = view.findViewById(R.id.collect_or_recode_title);


            item_recode_collect_paly = view.findViewById(R.id.item_recode_collect_paly);
            item_recode_collect_delete = view.findViewById(R.id.item_recode_collect_delete);
            item_recode_collect_time_ll = view.findViewById(R.id.item_recode_collect_time_ll);

        }

    }
}
