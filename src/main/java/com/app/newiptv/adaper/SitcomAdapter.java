/*
 * Shows the episode buttons of one series. The presenter supplies each label and a played flag
 * through setNumber. sitcomIndex holds the episode labels saved for sitcomName in the SitcomIndex
 * table; those buttons get a border background, and played ones get a distinct text colour. A
 * click, when Contast.USE_GROUP equals "2", appends the episode to the saved comma-separated list
 * and asks the presenter to play it. Otherwise it shows a toast. setSitcomName and
 * setWriteDatabase have to be called before the first click, and setSitcomIndex decides whether
 * that click inserts or updates a row.
 */
package com.app.newiptv.adaper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.newiptv.R;
import com.app.newiptv.activity.Contast;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.SitcomOrderPresenter;

import java.util.Arrays;
import java.util.List;

public class SitcomAdapter extends RecyclerView.Adapter<SitcomAdapter.MainRecycleViewHolder> {

    private SitcomOrderPresenter presenter;
    /**
     * Episode labels already saved for this series. Null means no row exists yet, so a click
     * inserts a row instead of updating one.
     */
    private String[] sitcomIndex;
    private int count;
    private String sitcomName;
    /**
     * Writable database used only by the click handler to store selected episodes.
     */
    private SQLiteDatabase wirteDatabase;
    private Context context;


    public class MainRecycleViewHolder extends RecyclerView.ViewHolder implements SitcomOrderPresenter.MainViewSitcomHolder {

        private TextView mBtn_xj;
        private int position;
        private String[] sitcomArr;
        /**
         * Label given in setNumber; on focus loss it is matched against sitcomArr.
         */
        private String index;

        public MainRecycleViewHolder(View view) {
            super(view);
            mBtn_xj = (TextView) view.findViewById(R.id.btn_xj);
            mBtn_xj.setTypeface(MyApplication.face);

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mBtn_xj.setBackgroundResource(R.mipmap.se_item_bg_select);
                    } else {
                        // On blur the played state is worked out again from sitcomArr. While
                        // sitcomArr is null, isExist stays false, so the white text colour is
                        // restored.
                        boolean isExist = false;
                        if (sitcomArr != null) {
                            if (sitcomArr.length > 0) {
                                for (int i = 0; i < sitcomArr.length; i++) {
                                    if (index.equals(sitcomArr[i])) {
                                        isExist = true;
                                    }
                                }
                            }
                        }
                        setExistCorlor(isExist);
                    }
                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Contast.USE_GROUP.equals("2")){
                        // The trimmed button text is the key stored in the saved list.
                        String selectIndex = mBtn_xj.getText().toString().trim();
                        String newIndex = "";
                        if (sitcomIndex == null) {
                            // Every stored entry ends with a comma; for example, picking "3" with
                            // no saved row stores "3,".
                            newIndex = selectIndex + ",";
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("name", sitcomName);
                            contentValues.put("sitcom_index", newIndex);
                            Log.i("legendki", "onClick: " + contentValues);
                            wirteDatabase.insert("SitcomIndex", null, contentValues);
                        } else if (sitcomIndex != null) {
                            List<String> list = Arrays.asList(sitcomIndex);
                            // If the episode is already saved nothing is written, but playback
                            // still starts below.
                            if (!list.contains(selectIndex)) {
                                for (int i = 0; i < sitcomIndex.length; i++) {
                                    String existIndex = sitcomIndex[i];
                                    // Rebuilds the whole list and appends the new label. For
                                    // example, saved ["1","2"] plus "5" gives "1,2,5,".
                                    newIndex += existIndex + ",";
                                }
                                newIndex += selectIndex + ",";
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("name", sitcomName);
                                contentValues.put("sitcom_index", newIndex);
                                Log.i("legendki", "onClick: " + contentValues);
                                // Updates the row whose name column equals the current series
                                // name. sitcomIndex itself is not changed here.
                                wirteDatabase.update("SitcomIndex", contentValues, "name=?",
                                        new String[]{String.valueOf(sitcomName)});
                            }
                        }
                        // Reached after an insert, after an update, or when the episode was
                        // already saved.
                        presenter.toPlay(position);
                    }else {
                        // The toast text is Chinese for "You are not a VIP"; nothing is saved or
                        // played on this path.
                        Toast.makeText(context, "您不是VIP", Toast.LENGTH_SHORT).show();
                    }

                }

            });

        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void setNumber(String index, boolean isExist) {
            Log.i("sitcomIndex", "setNumber: " + index);
            if (index != null) {
                this.index = index;
                // The background chosen further down replaces the one set by this call, so only
                // its text colour remains.
                setExistCorlor(isExist);
                // Font size follows label length: 1–2 characters give 16, 3–8 give 14 and 9 or
                // more give 12. For example, "12" gets 16 and a 10-character label gets 12.
                int length = index.length();
                if (length < 3) {
                    mBtn_xj.setTextSize(16);
                } else if (length >= 3 && length <= 8) {
                    mBtn_xj.setTextSize(14);
                } else {
                    mBtn_xj.setTextSize(12);
                }
                mBtn_xj.setText(index);
                // Saved episodes get the border background and all others the normal one, also
                // when no list is set.
                if (sitcomIndex != null) {
                    if (Arrays.asList(sitcomIndex).contains(index)) {
                        mBtn_xj.setBackgroundResource(R.drawable.button_border);
                    } else {
                        mBtn_xj.setBackgroundResource(R.mipmap.se_item_bg_normal);
                    }
                }else {
                    mBtn_xj.setBackgroundResource(R.mipmap.se_item_bg_normal);
                }
            }
        }

        /**
         * A played episode gets the played colour and the focused background. Otherwise the text
         * turns white and the background depends on whether the current button text is in the
         * saved list.
         */
        private void setExistCorlor(boolean isExist) {
            if (isExist) {
                mBtn_xj.setTextColor(mBtn_xj.getContext().getResources().getColor(R.color.played));
                mBtn_xj.setBackgroundResource(R.mipmap.se_item_bg_focused);
            } else {
                mBtn_xj.setTextColor(mBtn_xj.getContext().getResources().getColor(R.color.white));
                if (sitcomIndex != null) {
                    if (Arrays.asList(sitcomIndex).contains(mBtn_xj.getText().toString().trim())) {
                        mBtn_xj.setBackgroundResource(R.drawable.button_border);
                    } else {
                        mBtn_xj.setBackgroundResource(R.mipmap.se_item_bg_normal);
                    }
                }else {
                    mBtn_xj.setBackgroundResource(R.mipmap.se_item_bg_normal);
                }
            }
        }

    }

    /**
     * The item count is fixed here; this adapter has no setter for it.
     */
    public SitcomAdapter(SitcomOrderPresenter presenter, int count, Context context) {
        this.presenter = presenter;
        this.count = count;
        this.context = context;
    }

    public void setSitcomIndex(String[] sitcomIndex) {
        this.sitcomIndex = sitcomIndex;
    }

    public void setSitcomName(String name) {
        this.sitcomName = name;
    }

    public void setWriteDatabase(SQLiteDatabase wirteDatabase) {
        this.wirteDatabase = wirteDatabase;
    }

    public void refresh() {

    }

    @Override
    public MainRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item's XML layout params are
        // resolved for the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sitcom_view, parent, false);
        return new MainRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainRecycleViewHolder holder, int position) {
        presenter.onBindSitcomChanelView(holder, position);
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return count;
    }

}
