/*
 * Keeps app-wide caches in one shared instance: a viewing history stored as a JSON list in
 * SharedPreferences, episode-watch records and favourite channel programs stored through
 * DbService, plus an in-memory EPG map and channel list. getPresenter must be called before
 * cacheRecord or saveLiveProgram, since it sets the static context and the CACHE_RECORD
 * preferences; each call replaces both with the latest context. Gson converts beans to and from
 * JSON for the preferences and the program rows.
 */
package com.app.newiptv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.app.newiptv.bean.LatelyBean;
import com.app.newiptv.bean.allchannels.MainChanel;
import com.app.newiptv.bean.allchannels.Program;
import com.app.newiptv.bean.details.PlayDetailsBean;
import com.app.newiptv.bean.greendao.ProgramDB;
import com.app.newiptv.bean.greendao.SitcomListGen;
import com.app.newiptv.utils.greendao.DbService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 说明：
 * 数据缓存封装
 * 回看记录:    cacheRecord();
 */
public class CacheDataPresenter {

    private static CacheDataPresenter presenter;
    private static Context mContext;
    private Gson gson = new Gson();
    private static SharedPreferences sp;
    private List<LatelyBean> detailsBeanList;
    public List<MainChanel> listContent;
    /**
     * Created once in the constructor and returned directly by getEpgCache, so all callers read
     * and write the same map.
     */
    private Map<String, Program> epgCache;

    public static CacheDataPresenter getPresenter(Context context) {
        mContext = context;
        //获取保存记录的和观看记录的SharedPreferences
        //回看记录
        sp = mContext.getSharedPreferences("CACHE_RECORD", Context.MODE_PRIVATE);
        // Only the first call constructs the instance; later calls reuse it but still refresh
        // mContext and sp.
        if (presenter == null) {
            presenter = new CacheDataPresenter();
        }
        return presenter;
    }

    public CacheDataPresenter() {
        epgCache = new HashMap<>();
    }

    public Map<String, Program> getEpgCache() {
        return epgCache;
    }

    /**
     * 回看记录
     * @param content        点播详情实体类
     * @param key            对应的Key值
     * @param num            记录过多时保留的条数
     */
    public void cacheRecord(PlayDetailsBean content, String key, int num) {
        String jsonStr = sp.getString(key, "");
        int contentId = content.getId();
        if ("".equals(jsonStr)) {
            detailsBeanList = new ArrayList<>();
        } else {
            Type type = new TypeToken<List<LatelyBean>>() {
            }.getType();
            detailsBeanList = gson.fromJson(jsonStr, type);

            int len = detailsBeanList.size();
            // Once 20 or more records are stored, only the last num are kept; new records are
            // appended at the end, so these are the newest. With 25 stored and num 10, subList(15,
            // 25) keeps ten. num must not exceed the stored count, or subList throws.
            if (len >= 20) {
                detailsBeanList = detailsBeanList.subList(len - num, detailsBeanList.size());
            }

            int m = 100;//定一个不等于count的数
            //判断记录中是否有该分集的信息
            for (int i = 0; i < detailsBeanList.size(); i++) {
                int bufferId = detailsBeanList.get(i).getId();
                if (contentId == bufferId) {//该记录已存在，记录该record的index
                    m = i;
                }
            }

            //删除记录中，该集的信息。（为了去重之后，然后插入一个最新的记录。）
            if (m < 100) {
                // remove(int) drops by position: ids [3, 7, 9] with content id 7 give m = 1,
                // leaving [3, 9], and the new record is then appended to make [3, 9, 7].
                detailsBeanList.remove(m);
            }
        }

        LatelyBean newRecord = new LatelyBean();
        newRecord.setId(content.getId());
        newRecord.setName(content.getName());
        newRecord.setCopyright(content.getCopyright());
        newRecord.setDirector(content.getDirector());
        newRecord.setInfo(content.getInfo());
        newRecord.setPublish_at(content.getPublish_at());
        newRecord.setSort(content.getSort());
        newRecord.setStaring(content.getStaring());
        newRecord.setTotal_episode(content.getTotal_episode());
        newRecord.setUrl(content.getUrl());
        newRecord.setImage(content.getImage());
        newRecord.setType(content.getType());
        String lateFormatTime = SystemTimeDate.stampToSystemDate(System.currentTimeMillis());
        // isSameDay stays true only when no stored record already carries the current formatted
        // time, so that string goes to the first record with that value and later ones get an
        // empty string; removing a duplicate above can free the value for the new record.
        boolean isSameDay = true;
        for (int i = 0; i < detailsBeanList.size(); i++) {
            LatelyBean latelyBean = detailsBeanList.get(i);
            if (lateFormatTime != null && lateFormatTime.equals(latelyBean.getLateTime())) {
                isSameDay = false;
            }
        }
        if (isSameDay) {
            newRecord.setLateTime(lateFormatTime);
        } else {
            newRecord.setLateTime("");
        }
        detailsBeanList.add(newRecord);//相当于每次访问电影习惯记录list都有变化，则每次去更新SP保存。
        String beanListStr = gson.toJson(detailsBeanList);//将bean列表序列化。

        SharedPreferences.Editor editor = sp.edit();//写记录
        editor.putString(key, beanListStr);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // replacing the whole list under this key.
        editor.apply();
    }

    /**
     * 系列点播的点播记录
     *
     * @param sitcomIndex
     * @param index
     */
    public static void cacheSitcom(int sitcomIndex, int index) {
        // Episode positions are stored one-based, so index 0 is saved as 1.
        index = index + 1;
        List<SitcomListGen> loadAllNotes = DbService.getInstance().loadAllNote();
        if (loadAllNotes != null) {
            SitcomListGen data = null;
            for (int i = 0; i < loadAllNotes.size(); i++) {
                int indexNew = loadAllNotes.get(i).getSitcomId();
                if (sitcomIndex == indexNew) {
                    data = loadAllNotes.get(i);
                }
            }
            if (data != null) {
                String indexSitcom = data.getIndexSitcom();
                // Positions are appended without checking for repeats, so watching the same
                // episode twice gives a string such as 1,1; if several rows share the sitcom id,
                // the last one found is updated, and when loadAllNote returns null nothing is
                // recorded.
                data.setIndexSitcom(indexSitcom + "," + index);
                DbService.getInstance().saveNote(data);
            } else {
                SitcomListGen sitcom = new SitcomListGen(null, sitcomIndex, index + "");
                DbService.getInstance().saveNote(sitcom);
            }

        }
    }

    public String[] getSitcomIndex(int index) {
        SitcomListGen dataSitcom = DbService.getInstance().loadData(index);
        if (dataSitcom != null) {
            String indexSitcom = dataSitcom.getIndexSitcom();
            if (indexSitcom != null) {
                // Returns the stored positions as strings, for example 1,3 becomes [1, 3]; returns
                // null when there is no row or no stored string.
                return indexSitcom.split(",");
            }
        }
        return null;
    }

    /**
     * 保存收藏频道EPG
     *
     * @param program
     */
    public void saveLiveProgram(Program program) {
        if (program != null) {
            String programJson = gson.toJson(program);
            ProgramDB programDB = new ProgramDB();
            // The program id becomes the row id, and a rowId above zero counts as success for the
            // toast, which uses mContext from the latest getPresenter call.
            programDB.setId((long) program.getId());
            programDB.setProgramContent(programJson);
            long rowId = DbService.getInstance().saveProgramNote(programDB);
            if (rowId > 0) {
                Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "收藏失败！", Toast.LENGTH_SHORT).show();
            }
            List<ProgramDB> programAllNote = DbService.getInstance().loadProgramAllNote();
            for (ProgramDB m : programAllNote) {
                Log.d("tag", "--------programs--------" + m.toString());
            }
        }
    }

    public List<Program> loadProgramAll() {
        List<ProgramDB> programDBS = DbService.getInstance().loadProgramAllNote();
        List<Program> programs = new ArrayList<>();
        for (ProgramDB programDB : programDBS) {
            // Null rows and rows with empty content are skipped, so when nothing usable is stored
            // the result is an empty list rather than null.
            if (programDB != null) {
                String epgDetail = programDB.getProgramContent();
                if (epgDetail != null && !epgDetail.isEmpty()) {
                    Program program = gson.fromJson(epgDetail, Program.class);
                    programs.add(program);
                }
            }
        }
        return programs;
    }

    public List<MainChanel> getListContent() {
        return listContent;
    }

    public void setListContent(List<MainChanel> listContent) {
        this.listContent = listContent;
    }
}
