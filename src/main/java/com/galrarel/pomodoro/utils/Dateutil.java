/*
 * Keeps several lists as Gson JSON strings in SharedUtil: backlog items, Daosrentity dated
 * entries, lock entries, whitelist entries keyed by package name, and Concentrationinfoentity
 * records. Some of these are mirrored to /Apis/Plan endpoints through Getmtdate. Each local change
 * follows one cycle: read the string by key, parse it, change the info list, wrap it in a fresh
 * entity and write it back. Backlog, lock and whitelist keys carry the stored phonenumber as a
 * suffix, while the Daosrentitylist and concentrationlist keys do not. Whether a method also calls
 * the server usually depends on whether userID is non-null. Server answers arrive in
 * Getmtdate.OndateListener callbacks and are passed on through the listener interfaces declared
 * here.
 */
package com.galrarel.pomodoro.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.entity.Codeentity;
import com.galrarel.pomodoro.entity.Concentrationinfoentity;
import com.galrarel.pomodoro.entity.Daosrentity;
import com.galrarel.pomodoro.entity.Fqszentity;
import com.galrarel.pomodoro.entity.Lockentity;
import com.galrarel.pomodoro.entity.Plancatdateentity;
import com.galrarel.pomodoro.entity.Whitelistentity;
import com.galrarel.pomodoro.entity.Zhuanzhuentity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds only static helpers and no fields, so all state lives in SharedUtil under the keys each
 * method builds.
 */
public class Dateutil {


    /**
     * The stored backlog is rewritten as it was, or as an empty list if nothing is stored. Then
     * one lock entry is seeded.
     */
    public static void initfqsz(){
        List<Backlogentity.InfoBean> Backlogentitylistapi = new ArrayList<Backlogentity.InfoBean>();
        Log.d("print",">>>>-----Backlogentitylist-------->Backlogentitylist"+ SharedUtil.getString("phonenumber"));
        // The key is the literal prefix plus the current phonenumber value, so a different
        // phonenumber reads a different backlog store. Every backlog method builds this key the
        // same way, and they must keep doing so.
        String Backlogentitylistapistr= SharedUtil.getString("Backlogentitylist"+ SharedUtil.getString("phonenumber"));
        if (Backlogentitylistapistr != null) {
            Backlogentity backlogentity = new Gson().fromJson(Backlogentitylistapistr, Backlogentity.class);
            Backlogentitylistapi = backlogentity.getInfo();
        }

        Backlogentity backlogentity=new Backlogentity();
        backlogentity.setInfo(Backlogentitylistapi);
        SharedUtil.putString("Backlogentitylist"+ SharedUtil.getString("phonenumber"),
                new Gson().toJson(backlogentity));


        // Each call prepends another copy of this fixed entry through addlock, which also posts it
        // when userID is set. deletelockfirst finds the entry by this same name literal, so the
        // two literals must stay equal.
        Lockentity.InfoBean lockentity=new Lockentity.InfoBean("卡片右滑可选择删除操作","卡片右滑可选择删除操作","12:00~14:00",true,true);
        addlock(lockentity);
    }


    /**
     * Prepends the item so the newest backlog entry sits at index 0, then stores the list. When a
     * userID is present it also posts the item through adddatedaiban. The local write comes first,
     * so the item stays stored even if the server call fails.
     */
    public static void addbacklog(Backlogentity.InfoBean backlog) {
        List<Backlogentity.InfoBean> Backlogentitylist = new ArrayList<Backlogentity.InfoBean>();
        String Backlogentitylistapistr= SharedUtil.getString("Backlogentitylist"+ SharedUtil.getString("phonenumber"));
        if (Backlogentitylistapistr != null) {
            Backlogentity backlogentity = new Gson().fromJson(Backlogentitylistapistr, Backlogentity.class);
            Backlogentitylist = backlogentity.getInfo();
        }
        Backlogentitylist.add(0, backlog);


        Backlogentity backlogentity=new Backlogentity();
        backlogentity.setInfo(Backlogentitylist);
        SharedUtil.putString("Backlogentitylist"+ SharedUtil.getString("phonenumber"),
                new Gson().toJson(backlogentity));

        // A null userID keeps the item local only.
        if (SharedUtil.getString("userID")!=null){
            adddatedaiban(backlog);
        }
    }

    /**
     * Posts one backlog item to addPlanlog. Type 1, 2 or 3 is mapped to one of three fixed text
     * labels; any other type leaves the type field out of the body. status is sent as the string
     * 1.
     */
    public static void adddatedaiban(Backlogentity.InfoBean backlog ){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        switch (backlog.getType()) {
            case 1:
                jsonObject.put("type", "番茄时钟");
                break;
            case 2:
                jsonObject.put("type", "目标定制");
                break;
            case 3:
                jsonObject.put("type", "习惯养成");
                break;
        }

        jsonObject.put("title", backlog.getName());
        // shichang carries getTasktime exactly as stored, with no unit conversion.
        jsonObject.put("shichang", backlog.getTasktime());
        jsonObject.put("status", "1");

        Log.d("print", ">>>>------------->"+backlog.toString());
        // The response is only logged and parsed into Codeentity. Nothing is reported back to the
        // caller, and errors are just printed.
        Getmtdate.getmktdate("/Apis/Plan/addPlanlog", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String string) {
                Log.d("print", getClass().getSimpleName() + ">>>>-----添加-----番茄时钟--->" + string);
                Codeentity codeentity=new Gson().fromJson(string,Codeentity.class);
                if (codeentity.getCode()==1){
                }
            }
        });

    }



    /**
     * Returns the whole stored backlog in stored order, which is newest first because addbacklog
     * prepends. Returns a new empty list when nothing is stored. The list is freshly parsed, so
     * changes to it are not saved unless they go back through another method.
     */
    public static List<Backlogentity.InfoBean> getbacklog() {
        String Backlogentitylistapistr= SharedUtil.getString("Backlogentitylist"+ SharedUtil.getString("phonenumber"));
        List<Backlogentity.InfoBean> Backlogentitylist = new ArrayList<Backlogentity.InfoBean>();
        if (Backlogentitylistapistr != null) {
            Backlogentity backlogentity = new Gson().fromJson(Backlogentitylistapistr, Backlogentity.class);
            Backlogentitylist = backlogentity.getInfo();
        }
        return Backlogentitylist;
    }

    /**
     * Keeps only items whose getType equals type, then sorts them. Collections.sort is stable, so
     * each group keeps its stored order. Example: stored [A done, B open, C open] gives
     * compare(A,B) = 2 - 1 = 1, so the result is [B, C, A].
     */
    public static List<Backlogentity.InfoBean> getbacklog(int type) {
        String Backlogentitylistapistr= SharedUtil.getString("Backlogentitylist"+ SharedUtil.getString("phonenumber"));
        List<Backlogentity.InfoBean> Backlogentitylist = new ArrayList<Backlogentity.InfoBean>();
        List<Backlogentity.InfoBean> Backlogentitylisttype = new ArrayList<Backlogentity.InfoBean>();
        if (Backlogentitylistapistr != null) {
            Backlogentity backlogentity = new Gson().fromJson(Backlogentitylistapistr, Backlogentity.class);
            Backlogentitylist = backlogentity.getInfo();
            for (Backlogentity.InfoBean infoBean:Backlogentitylist
                 ) {
                if (infoBean.getType()==type){
                    Backlogentitylisttype.add(infoBean);
                }
            }
            // Unfinished items first
            Collections.sort(Backlogentitylisttype, new Comparator<Backlogentity.InfoBean>() {
                public int compare(Backlogentity.InfoBean o1, Backlogentity.InfoBean o2) {
                    int s1 = o1.isComplete() ? 1 : 2;
                    int s2 = o2.isComplete() ? 1 : 2;
                    return s2 - s1;
                }
            });
        }
        return Backlogentitylisttype;
    }

    /**
     * Replaces the first stored item whose name contains the given name and whose type matches,
     * keeping its position. Matching is by substring, so an argument named Read also matches a
     * stored Read book that comes first. With no match the list is rewritten unchanged; with
     * nothing stored, nothing is written.
     */
    public static void updetebacklog(Backlogentity.InfoBean backlog) {
        String Backlogentitylistapistr= SharedUtil.getString("Backlogentitylist"+ SharedUtil.getString("phonenumber"));
        if (Backlogentitylistapistr != null) {
            Backlogentity backlogentity = new Gson().fromJson(Backlogentitylistapistr, Backlogentity.class);
            List<Backlogentity.InfoBean> Backlogentitylist = backlogentity.getInfo();

            for (int i = 0; i < Backlogentitylist.size(); i++) {
                if (Backlogentitylist.get(i).getName().contains(backlog.getName()) && Backlogentitylist.get(i).getType() == backlog.getType()) {

                    // Removing and then adding at the same index puts the new object in the old
                    // slot. The break right after this ends the loop while the index is still
                    // valid.
                    Backlogentitylist.remove(Backlogentitylist.get(i));
                    Backlogentitylist.add(i, backlog);
                    break;
                }
            }


            Backlogentity backlogentityapi=new Backlogentity();
            backlogentityapi.setInfo(Backlogentitylist);
            SharedUtil.putString("Backlogentitylist"+ SharedUtil.getString("phonenumber"),
                    new Gson().toJson(backlogentityapi));
        }

    }


    /**
     * Removes the first stored item matched by name substring and type, using the same rule as
     * updetebacklog. The break right after remove stops the for-each loop from continuing over the
     * list it just changed. Only local storage is touched; no server call is made.
     */
    public static void deletebacklog(Backlogentity.InfoBean backlog) {
        String Backlogentitylistapistr= SharedUtil.getString("Backlogentitylist"+ SharedUtil.getString("phonenumber"));
        if (Backlogentitylistapistr != null) {
            Backlogentity backlogentity = new Gson().fromJson(Backlogentitylistapistr, Backlogentity.class);
            List<Backlogentity.InfoBean> Backlogentitylist = backlogentity.getInfo();
            for (Backlogentity.InfoBean infoBean : Backlogentitylist
                    ) {
                if (infoBean.getName().contains(backlog.getName()) && infoBean.getType() == backlog.getType()) {
                    Backlogentitylist.remove(infoBean);
                    break;
                }
            }
            Backlogentity backlogentityapi = new Backlogentity();
            backlogentityapi.setInfo(Backlogentitylist);
            SharedUtil.putString("Backlogentitylist" + SharedUtil.getString("phonenumber"),
                    new Gson().toJson(backlogentityapi));
        }


    }

    /**
     * Counts stored backlog items whose isIsadd flag is false. Both branches return the size of
     * that filtered list, which is 0 when nothing is stored. Example: three items, one with isadd
     * true, gives 2.
     */
    public static int getlockbacklogsize() {
        String Backlogentitylistapistr = SharedUtil.getString("Backlogentitylist" + SharedUtil.getString("phonenumber"));
        List<Backlogentity.InfoBean> Backlogentitylist = new ArrayList<Backlogentity.InfoBean>();
        List<Backlogentity.InfoBean> Backlogentitylistneedapi = new ArrayList<Backlogentity.InfoBean>();
        if (Backlogentitylistapistr != null) {
            Backlogentity backlogentity = new Gson().fromJson(Backlogentitylistapistr, Backlogentity.class);
            Backlogentitylist = backlogentity.getInfo();
            for (Backlogentity.InfoBean infoBean:Backlogentitylist
                    ) {
                if (!infoBean.isIsadd()){
                    Backlogentitylistneedapi.add(infoBean);
                }
            }
            return Backlogentitylistneedapi.size();
        }else {
            return Backlogentitylistneedapi.size();
        }
    }


    /**
     * Deletion callback. deletedsr calls it directly when userID is null; otherwise deletedatedsr
     * calls it once the server answers.
     */
    public interface OnClickListenersdsrdelete {
        void onOkdsr();
    }

    /**
     * Result of an add request. adddatedsr and adddate call onOkadd when the response code is 1
     * and onOkaddno for any other code; neither is called from onError.
     */
    public interface OnClickListenersdsradd {
        void onOkadd();

        void onOkaddno();
    }

    /**
     * Delivers a list of dated entries, read either from local storage or converted from a server
     * response.
     */
    public interface OnClickListenersdsr {
        void onOkdsr(List<Daosrentity.InfoBean> daosrentitys);
    }

    /**
     * Delivers Concentrationinfoentity records rebuilt from a server response.
     */
    public interface OnClickListeners {
        void onOk(List<Concentrationinfoentity.InfoBean> infobeanlist);

    }

    /**
     * Prepends the entry to the Daosrentitylist store, then always posts it with adddatedsr
     * whatever the userID. The listener fires only from that server response.
     */
    public static void adddsr(Daosrentity.InfoBean infoBean, OnClickListenersdsradd onClickListens) {
        List<Daosrentity.InfoBean> Daosrentitylisty = new ArrayList<Daosrentity.InfoBean>();
        String Daosrentitylistapistr = SharedUtil.getString("Daosrentitylist");
        if (Daosrentitylistapistr != null) {
            Daosrentity daosrentity = new Gson().fromJson(Daosrentitylistapistr, Daosrentity.class);
            Daosrentitylisty = daosrentity.getInfo();
        }
        // Prepending keeps the newest entry first, matching the order of the other stores.
        Daosrentitylisty.add(0, infoBean);


        Daosrentity daosrentityapi = new Daosrentity();
        daosrentityapi.setInfo(Daosrentitylisty);
        SharedUtil.putString("Daosrentitylist", new Gson().toJson(daosrentityapi));
        adddatedsr(infoBean, onClickListens);
    }

    /**
     * Posts a dated entry with its date as timeFinish and its name as title. It uses the fixed
     * type label that getdatedsr also sends when reading entries back.
     */
    public static void adddatedsr(Daosrentity.InfoBean infoBean, OnClickListenersdsradd onClickListensdsr) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("type", "倒数日");
        jsonObject.put("timeFinish", infoBean.getDate());
        jsonObject.put("title", infoBean.getName());
        Log.d("print", ">>>>-----添加倒数日-------->" + isdsr(infoBean.getDate())+infoBean.toString());
        // zongsongjinbi is cleared before the request goes out, whatever the outcome.
        SharedUtil.putBoolean("zongsongjinbi",false);
        Getmtdate.getmktdate("/Apis/Plan/addPlanlog", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String string) {
                Log.d("print", getClass().getSimpleName() + ">>>>-----添加倒数日-------->" + string);
                Codeentity codeentity=new Gson().fromJson(string,Codeentity.class);
                // Any answer, success or not, clears UserPlanloghuancun, marking the raw response
                // cached by getdatedsr as out of date.
                SharedUtil.putBoolean("UserPlanloghuancun",false);
                // Only code 1 counts as success. The inner message check has an empty body, so the
                // message never changes which callback fires.
                if (codeentity.getCode()==1){
                    if (codeentity.getMsg().contains("超过")){
                    }
                    onClickListensdsr.onOkadd();
                }else {
                    onClickListensdsr.onOkaddno();
                }
            }
        });


    }

    /**
     * Both branches remove locally the first stored entry whose date and name each contain the
     * target's values. With a null userID the listener fires at once. Otherwise the server delete
     * runs, and the listener fires from its response.
     */
    public static void deletedsr(Daosrentity.InfoBean infoBean, OnClickListenersdsrdelete onClickListens) {

        if (SharedUtil.getString("userID")==null){
            List<Daosrentity.InfoBean> Daosrentitylisty = new ArrayList<Daosrentity.InfoBean>();
            String Daosrentitylistapistr = SharedUtil.getString("Daosrentitylist");
            if (Daosrentitylistapistr != null) {
                Daosrentity daosrentity = new Gson().fromJson(Daosrentitylistapistr, Daosrentity.class);
                Daosrentitylisty = daosrentity.getInfo();
                for (Daosrentity.InfoBean stored : Daosrentitylisty
                        ) {
                    // Both tests use contains, so a stored value that merely includes the target's
                    // text also matches. The break after removal ends the loop before the iterator
                    // sees the changed list.
                    if (stored.getDate().contains(infoBean.getDate()) && stored.getName().contains(infoBean.getName())) {
                        Daosrentitylisty.remove(stored);
                        break;
                    }
                }
            }


            // The list is written back even when nothing matched. When nothing was stored, this
            // writes an empty list.
            Daosrentity daosrentityapi = new Daosrentity();
            daosrentityapi.setInfo(Daosrentitylisty);
            SharedUtil.putString("Daosrentitylist", new Gson().toJson(daosrentityapi));
            onClickListens.onOkdsr();
        }else {
            List<Daosrentity.InfoBean> Daosrentitylisty = new ArrayList<Daosrentity.InfoBean>();
            String Daosrentitylistapistr = SharedUtil.getString("Daosrentitylist");
            if (Daosrentitylistapistr != null) {
                Daosrentity daosrentity = new Gson().fromJson(Daosrentitylistapistr, Daosrentity.class);
                Daosrentitylisty = daosrentity.getInfo();
                for (Daosrentity.InfoBean stored : Daosrentitylisty
                        ) {
                    if (stored.getDate().contains(infoBean.getDate()) && stored.getName().contains(infoBean.getName())) {
                        Daosrentitylisty.remove(stored);
                        break;

                    }
                }
            }


            Daosrentity daosrentityapi = new Daosrentity();
            daosrentityapi.setInfo(Daosrentitylisty);
            SharedUtil.putString("Daosrentitylist", new Gson().toJson(daosrentityapi));
            // The server delete sends the entry's id as logid, so the target must carry the id
            // that came from the server list.
            deletedatedsr(infoBean, onClickListens);
        }
    }

    /**
     * Deletes one plan-log entry by id on the server. The listener is called on every response
     * whatever its code, and is not called from onError.
     */
    public static void deletedatedsr(Daosrentity.InfoBean infoBean, OnClickListenersdsrdelete onClickListens) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("logid", infoBean.getId());
        Log.d("print", ">>>>-----删除---倒数日----->" +jsonObject.toString());
        Getmtdate.getmktdate("/Apis/Plan/delUserPlanlog", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String string) {
                Codeentity codeentity=new Gson().fromJson(string,Codeentity.class);
                SharedUtil.putBoolean("UserPlanloghuancun",false);
                onClickListens.onOkdsr();
                Log.d("print", getClass().getSimpleName() + ">>>>-----删除-------->" + string);
            }
        });
    }
    /**
     * With a null userID, returns the locally stored list through the listener. Otherwise it
     * fetches from the server and replaces the whole Daosrentitylist store with the converted
     * server list before passing it on. After that, the local store equals what the server
     * returned.
     */
    public static void getdsrlist(OnClickListenersdsr onClickListenersdsr) {

        if (SharedUtil.getString("userID")==null){
            List<Daosrentity.InfoBean> Daosrentitylisty = new ArrayList<Daosrentity.InfoBean>();
            String Daosrentitylistapistr = SharedUtil.getString("Daosrentitylist");
            if (Daosrentitylistapistr != null) {
                Daosrentity daosrentity = new Gson().fromJson(Daosrentitylistapistr, Daosrentity.class);
                Daosrentitylisty = daosrentity.getInfo();
            }
            onClickListenersdsr.onOkdsr(Daosrentitylisty);
        }else {
            getdatedsr(new OnClickListenersdsr() {
                @Override
                public void onOkdsr(List<Daosrentity.InfoBean> daosrentitys) {
                    Daosrentity daosrentityapi = new Daosrentity();
                    daosrentityapi.setInfo(daosrentitys);
                    SharedUtil.putString("Daosrentitylist", new Gson().toJson(daosrentityapi));
                    onClickListenersdsr.onOkdsr(daosrentitys);
                }
            });
        }

    }

    /**
     * Requests the user's entries of the fixed type and converts each one into a Daosrentity entry
     * built from its id, title and finish day.
     */
    public static void getdatedsr(OnClickListenersdsr onClickListenersdsr) {
        List<Daosrentity.InfoBean> Daosrentitylisty = new ArrayList<Daosrentity.InfoBean>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("type", "倒数日");
        Getmtdate.getmktdate("/Apis/Plan/getUserPlanlog", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String string) {
                // Keeps the raw response under UserPlanlog and sets the flag to true. adddatedsr
                // and deletedatedsr set it back to false.
                SharedUtil.putString("UserPlanlog", string);
                SharedUtil.putBoolean("UserPlanloghuancun", true);
                Log.d("print", getClass().getSimpleName() + ">>>>----获取-----1---->" + string);
                Fqszentity fqszentity = new Gson().fromJson(string, Fqszentity.class);
                List<Fqszentity.InfoBean> fqszentityList = fqszentity.getInfo();


                for (Fqszentity.InfoBean infoBean : fqszentityList
                        ) {
                    try {
                        // Parses timeFinish as yyyy-MM-dd HH:mm:ss and formats it again as the day
                        // alone. For example, a value ending in 18:30:00 keeps only its yyyy-MM-dd
                        // part. An entry that fails to parse is printed and skipped, so the
                        // delivered list can be shorter than the response.
                        Daosrentity.InfoBean daosr = new Daosrentity.InfoBean(infoBean.getId(),
                                infoBean.getTitle(),
                                new SimpleDateFormat("yyyy-MM-dd").format(
                                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(infoBean.getTimeFinish())
                                )
                        );
                        Daosrentitylisty.add(daosr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                onClickListenersdsr.onOkdsr(Daosrentitylisty);
            }
        });
    }
    /**
     * Number of stored dated entries, or 0 when nothing is stored; no server call is made.
     */
    public static int getdsrlistapisize() {
        List<Daosrentity.InfoBean> Daosrentitylisty = new ArrayList<Daosrentity.InfoBean>();
        String Daosrentitylistapistr = SharedUtil.getString("Daosrentitylist");
        if (Daosrentitylistapistr != null) {
            Daosrentity daosrentity = new Gson().fromJson(Daosrentitylistapistr, Daosrentity.class);
            Daosrentitylisty = daosrentity.getInfo();
        }

        return Daosrentitylisty.size();
    }


    /**
     * Type 2 keeps entries that isdsr reports as still ahead, type 3 keeps the rest, and any other
     * type returns the stored list unfiltered. isdsr compares against the start of the day, so an
     * entry dated today, or one whose date fails to parse, lands in type 3.
     */
    public static List<Daosrentity.InfoBean> getdasrtypelist(int type) {
        List<Daosrentity.InfoBean> Daosrentitylisty = new ArrayList<Daosrentity.InfoBean>();
        String Daosrentitylistapistr = SharedUtil.getString("Daosrentitylist");
        if (Daosrentitylistapistr != null) {
            Daosrentity daosrentity = new Gson().fromJson(Daosrentitylistapistr, Daosrentity.class);
            Daosrentitylisty = daosrentity.getInfo();
        }

        List<Daosrentity.InfoBean> Daosrentitylistyyijingg = new ArrayList<Daosrentity.InfoBean>();
        List<Daosrentity.InfoBean> Daosrentitylistyhaiyou = new ArrayList<Daosrentity.InfoBean>();
        switch (type) {
            case 2:
                for (Daosrentity.InfoBean infoBean : Daosrentitylisty
                        ) {
                    if (isdsr(infoBean.getDate())) {
                        Daosrentitylistyhaiyou.add(infoBean);
                    }
                }
                return Daosrentitylistyhaiyou;
            case 3:
                for (Daosrentity.InfoBean infoBean : Daosrentitylisty
                        ) {
                    if (!isdsr(infoBean.getDate())) {
                        Daosrentitylistyyijingg.add(infoBean);
                    }
                }
                return Daosrentitylistyyijingg;
            default:

        }
        return Daosrentitylisty;
    }

    /**
     * With a null userID, the given list, in the order the caller arranged, becomes the whole
     * stored list. Otherwise the first element is deleted on the server and, once that delete
     * answers, posted again with adddatedsr. In that branch the local store is not rewritten and
     * the add result is ignored.
     */
    public static void zhitop(List<Daosrentity.InfoBean> listzhitop, int i) {
        if (SharedUtil.getString("userID")==null){
            Daosrentity daosrentity = new Daosrentity();
            daosrentity.setInfo(listzhitop);
            SharedUtil.putString("Daosrentitylist", new Gson().toJson(daosrentity));
        }else {
            deletedatedsr(listzhitop.get(0), new OnClickListenersdsrdelete() {
                @Override
                public void onOkdsr() {
                    adddatedsr(listzhitop.get(0), new OnClickListenersdsradd() {
                        @Override
                        public void onOkadd() {

                        }

                        @Override
                        public void onOkaddno() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Parses date as yyyy-MM-dd, which gives the start of that day in the default time zone.
     * Returns true only if that instant is still after now. Example: tomorrow gives a positive gap
     * and true; today is already past its start, so the gap is negative and the result false. A
     * string that fails to parse is logged and gives false.
     */
    public static boolean isdsr(String date) {
        try {
            long daytime = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
            Date nowdate = new Date();
            long now = nowdate.getTime();
            long jiange = daytime - now;
            if (jiange > 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only logs, then starts gettimelist.
     */
    public static void initdsr() {
        Log.d("print", ">>>>-----获取倒数日------1-->");
        gettimelist();
    }

    /**
     * Fetches preset entries of the fixed type with joinType 115, sending no userToken. On code 1
     * with a non-null info list, each item is appended after the existing local entries. Nothing
     * is deduplicated, so every successful call appends the whole preset list again. Any other
     * code leaves the store untouched.
     */
    public static void gettimelist() {
        Log.d("print", ">>>>-----获取倒数日------2-->");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "倒数日");
        jsonObject.put("joinType", "115");
        Getmtdate.getmktdate("/Apis/Plan/getGnsetData", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("print", ">>>>-----获取倒数日------3-->" + e);
                System.out.println(e);
            }

            @Override
            public void onNext(String string) {
                Log.d("print", getClass().getSimpleName() + ">>>>-----获取倒数日-------->" + string);
                // The stored list is read inside the callback, at response time, so entries
                // written while the request was pending are included.
                String Daosrentitylistapistr = SharedUtil.getString("Daosrentitylist");
                List<Daosrentity.InfoBean> Daosrentitylist = new ArrayList<Daosrentity.InfoBean>();
                if (Daosrentitylistapistr != null) {
                    Daosrentity daosrentity = new Gson().fromJson(Daosrentitylistapistr, Daosrentity.class);
                    Daosrentitylist = daosrentity.getInfo();
                }

                Plancatdateentity plancatdateentity = new Gson().fromJson(string, Plancatdateentity.class);
                if (plancatdateentity.getCode() == 1) {
                    List<Plancatdateentity.InfoBean> infoBeanList = plancatdateentity.getInfo();
                    if (infoBeanList != null) {
                        // Each preset uses the two-argument constructor with title and content.
                        // Unlike the entries built in getdatedsr, no server id is passed.
                        for (Plancatdateentity.InfoBean infoBean : infoBeanList) {
                            Daosrentitylist.add(new Daosrentity.InfoBean(infoBean.getTitle(), infoBean.getContent()));
                        }


                        Daosrentity daosrentityapi = new Daosrentity();
                        daosrentityapi.setInfo(Daosrentitylist);
                        SharedUtil.putString("Daosrentitylist", new Gson().toJson(daosrentityapi));

                    }
                }
            }
        });
    }

    /**
     * Prepends the lock entry to the lock store for the current phonenumber. It posts the entry
     * through adddatelock only when userID is set.
     */
    public static void addlock(Lockentity.InfoBean infoBean) {
        List<Lockentity.InfoBean> Lockentitylist = new ArrayList<Lockentity.InfoBean>();
        String Lockentitylistapistr = SharedUtil.getString("Lockentitylist"+ SharedUtil.getString("phonenumber"));
        if (Lockentitylistapistr != null) {
            Lockentity lockentity = new Gson().fromJson(Lockentitylistapistr, Lockentity.class);
            Lockentitylist = lockentity.getInfo();
        }
        Lockentitylist.add(0, infoBean);


        Lockentity lockentity= new Lockentity();
        lockentity.setInfo(Lockentitylist);
        SharedUtil.putString("Lockentitylist"+ SharedUtil.getString("phonenumber"),
                new Gson().toJson(lockentity));
        Log.d("print", ">>>>---锁机---------->" +SharedUtil.getString("Lockentitylist"+ SharedUtil.getString("phonenumber")));
        if (SharedUtil.getString("userID")!=null) {
            adddatelock(infoBean);
        }

    }

    /**
     * Posts a lock entry whose title joins name, datee, a tilde and dates, with no separator after
     * the name. As in adddatedaiban, the response is parsed but no result is reported.
     */
    public static void adddatelock(Lockentity.InfoBean infoBean ){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("type", "锁机");
        jsonObject.put("title", infoBean.getName()+infoBean.getDatee()+"~"+infoBean.getDates());
        jsonObject.put("status", "1");
        Log.d("print", ">>>>------------->"+infoBean.toString());
        Getmtdate.getmktdate("/Apis/Plan/addPlanlog", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String string) {
                Log.d("print", getClass().getSimpleName() + ">>>>-----添加-----番茄时钟--->" + string);
                Codeentity codeentity=new Gson().fromJson(string,Codeentity.class);
                if (codeentity.getCode()==1){
                }
            }
        });

    }

    /**
     * Removes the first stored lock whose dates and datee each contain the given entry's values.
     * The name is not compared, so two locks with the same span cannot be told apart here. This is
     * local only, and nothing is written when no string is stored.
     */
    public static void deletelock(Lockentity.InfoBean infoBean) {
        String Lockentitylistapistr = SharedUtil.getString("Lockentitylist"+ SharedUtil.getString("phonenumber"));
        if (Lockentitylistapistr != null) {
            Lockentity lockentity = new Gson().fromJson(Lockentitylistapistr, Lockentity.class);
            List<Lockentity.InfoBean> Lockentitylist = lockentity.getInfo();
            for (Lockentity.InfoBean storedlock : Lockentitylist
                    ) {
                if (storedlock.getDates().contains(infoBean.getDates()) && storedlock.getDatee().contains(infoBean.getDatee())) {
                    Lockentitylist.remove(storedlock);
                    break;
                }
            }

            Lockentity lockentityapi=new Lockentity();
            lockentityapi.setInfo(Lockentitylist);
            SharedUtil.putString("Lockentitylist"+ SharedUtil.getString("phonenumber"),
                    new Gson().toJson(lockentityapi));
        }

    }

    /**
     * Removes the first lock whose name contains the fixed literal seeded by initfqsz. Only one
     * seeded copy goes per call, even if initfqsz ran several times.
     */
    public static void deletelockfirst() {
        String Lockentitylistapistr = SharedUtil.getString("Lockentitylist" + SharedUtil.getString("phonenumber"));
        if (Lockentitylistapistr != null) {
            Lockentity lockentity = new Gson().fromJson(Lockentitylistapistr, Lockentity.class);
            List<Lockentity.InfoBean> Lockentitylist = lockentity.getInfo();
            for (Lockentity.InfoBean storedlock : Lockentitylist
                    ) {
                if (storedlock.getName().contains("卡片右滑可选择删除操作")) {
                    Lockentitylist.remove(storedlock);
                    break;
                }
            }

            Lockentity lockentityapi = new Lockentity();
            lockentityapi.setInfo(Lockentitylist);
            SharedUtil.putString("Lockentitylist" + SharedUtil.getString("phonenumber"),
                    new Gson().toJson(lockentityapi));
        }

    }

    /**
     * Flips isopen on the first lock found by the same dates and datee substring rule as
     * deletelock, then stores the list. Calling it twice with the same entry restores the original
     * state.
     */
    public static void updetelock(Lockentity.InfoBean infoBean) {
        String Lockentitylistapistr = SharedUtil.getString("Lockentitylist"+ SharedUtil.getString("phonenumber"));
        if (Lockentitylistapistr != null) {
            Lockentity lockentity = new Gson().fromJson(Lockentitylistapistr, Lockentity.class);
            List<Lockentity.InfoBean> Lockentitylist = lockentity.getInfo();
            for (Lockentity.InfoBean storedlock : Lockentitylist
                    ) {
                if (storedlock.getDates().contains(infoBean.getDates()) && storedlock.getDatee().contains(infoBean.getDatee())) {
                    storedlock.setIsopen(!storedlock.isIsopen());
                    break;
                }
            }

            Lockentity lockentityapi=new Lockentity();
            lockentityapi.setInfo(Lockentitylist);
            SharedUtil.putString("Lockentitylist"+ SharedUtil.getString("phonenumber"),
                    new Gson().toJson(lockentityapi));
        }

    }

    /**
     * Size of the stored lock list. The else branch returns the size of a new empty list, which is
     * 0.
     */
    public static int getlocklistsize() {
        String Lockentitylistapistr = SharedUtil.getString("Lockentitylist"+ SharedUtil.getString("phonenumber"));
        List<Lockentity.InfoBean> Lockentitylist = new ArrayList<Lockentity.InfoBean>();
        if (Lockentitylistapistr != null) {
            Lockentity lockentity = new Gson().fromJson(Lockentitylistapistr, Lockentity.class);
            return lockentity.getInfo().size();
        } else {
            return Lockentitylist.size();
        }
    }

    /**
     * Stored lock list, newest first because addlock prepends, or a new empty list when nothing is
     * stored.
     */
    public static List<Lockentity.InfoBean> getlocklist() {
        String Lockentitylistapistr = SharedUtil.getString("Lockentitylist"+ SharedUtil.getString("phonenumber"));
        List<Lockentity.InfoBean> Lockentitylist = new ArrayList<Lockentity.InfoBean>();
        if (Lockentitylistapistr != null) {
            Lockentity lockentity = new Gson().fromJson(Lockentitylistapistr, Lockentity.class);
            Lockentitylist = lockentity.getInfo();
        }
        return Lockentitylist;

    }

    /**
     * Stored whitelist for the current phonenumber, or a new empty list when nothing is stored.
     */
    public static List<Whitelistentity.InfoBean> getwhitenamelist() {
        String Whitenameentitylistapistr = SharedUtil.getString("Whitenameentitylist"+ SharedUtil.getString("phonenumber"));
        List<Whitelistentity.InfoBean> Whitenameentitylist = new ArrayList<Whitelistentity.InfoBean>();
        if (Whitenameentitylistapistr != null) {
            Whitelistentity whitelistentity = new Gson().fromJson(Whitenameentitylistapistr, Whitelistentity.class);
            Whitenameentitylist = whitelistentity.getInfo();
        }
        return Whitenameentitylist;
    }

    /**
     * Toggles instead of adding when the package name is already present. Every stored entry whose
     * packname contains the given one has issele flipped; there is no break, so all such entries
     * flip. Only when none matched is the entry prepended. Example: a stored com.a.b and an
     * argument com.a flips com.a.b rather than adding com.a.
     */
    public static void addwhitename(Whitelistentity.InfoBean infoBean) {
        List<Whitelistentity.InfoBean> Whitenameentitylist = new ArrayList<Whitelistentity.InfoBean>();
        String Whitenameentitylistapistr = SharedUtil.getString("Whitenameentitylist"+ SharedUtil.getString("phonenumber"));
        boolean huancun = false;
        if (Whitenameentitylistapistr != null) {
            Whitelistentity whitelistentity = new Gson().fromJson(Whitenameentitylistapistr, Whitelistentity.class);
            Whitenameentitylist = whitelistentity.getInfo();
            for (Whitelistentity.InfoBean storedapp : Whitenameentitylist) {
                if (storedapp.getPackname().contains(infoBean.getPackname())) {
                    storedapp.setIssele(!storedapp.isIssele());
                    huancun = true;
                }
            }
        }
        if (!huancun) {
            Whitenameentitylist.add(0, infoBean);
        }

        Whitelistentity whitelistentityapi = new Whitelistentity();
        whitelistentityapi.setInfo(Whitenameentitylist);
        SharedUtil.putString("Whitenameentitylist"+ SharedUtil.getString("phonenumber"),
                new Gson().toJson(whitelistentityapi));
    }

    /**
     * Prepends the record to the concentrationlist store, then always posts it with adddate
     * without checking userID.
     */
    public static void addzhuanzhu(Concentrationinfoentity.InfoBean infoBean, OnClickListenersdsradd onClickListens) {
        List<Concentrationinfoentity.InfoBean> infobeanlist = new ArrayList<Concentrationinfoentity.InfoBean>();
        String concentrationliststr = SharedUtil.getString("concentrationlist");
        if (concentrationliststr != null) {
            Concentrationinfoentity concentrationinfoentity = new Gson().fromJson(concentrationliststr, Concentrationinfoentity.class);
            infobeanlist = concentrationinfoentity.getInfo();
        }

        infobeanlist.add(0, infoBean);


        Concentrationinfoentity concentrationinfoentityapi = new Concentrationinfoentity();
        concentrationinfoentityapi.setInfo(infobeanlist);
        SharedUtil.putString("concentrationlist", new Gson().toJson(concentrationinfoentityapi));
        adddate(infoBean, onClickListens);
    }

    /**
     * Posts a record under the fixed type label, with its name as title and getTimeint as
     * shichang. getdate reads shichang back as minutes. Code 1 reports onOkadd; any other code
     * reports onOkaddno.
     */
    public static void adddate(Concentrationinfoentity.InfoBean infoBean, OnClickListenersdsradd onClickListens) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("type", "番茄时钟");
        jsonObject.put("title", infoBean.getName());
        jsonObject.put("shichang", infoBean.getTimeint());
        jsonObject.put("status", "1");
        Log.d("print", ">>>>------------->"+infoBean.toString());
        Getmtdate.getmktdate("/Apis/Plan/addPlanlog", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String string) {
                Log.d("print", getClass().getSimpleName() + ">>>>-----添加-----番茄时钟--->" + string);
                Codeentity codeentity=new Gson().fromJson(string,Codeentity.class);
                if (codeentity.getCode()==1){
                    onClickListens.onOkadd();
                }else {
                    onClickListens.onOkaddno();
                }
            }
        });

    }

    /**
     * Fetches records from the server and replaces the whole concentrationlist store with the
     * converted list before passing it on.
     */
    public static void getlistzhuanzhuall(OnClickListeners onClickListens) {
        getdate(new OnClickListeners() {
            @Override
            public void onOk(List<Concentrationinfoentity.InfoBean> infobeanlist) {
                Concentrationinfoentity concentrationinfoentity = new Concentrationinfoentity();
                concentrationinfoentity.setInfo(infobeanlist);
                SharedUtil.putString("concentrationlist", new Gson().toJson(concentrationinfoentity));
                onClickListens.onOk(infobeanlist);
            }
        });

    }

    /**
     * Requests the user's records of the fixed type and rebuilds each one locally, deriving its
     * time strings from shichang and ctime.
     */
    public static void getdate(OnClickListeners onClickListens) {
        List<Concentrationinfoentity.InfoBean> infobeanlistnew = new ArrayList<Concentrationinfoentity.InfoBean>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("type", "番茄时钟");
        Getmtdate.getmktdate("/Apis/Plan/getUserPlanlog", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String string) {
                Log.d("print", getClass().getSimpleName() + ">>>>----获取--------->" + string);
                Fqszentity fqszentity = new Gson().fromJson(string, Fqszentity.class);
                List<Fqszentity.InfoBean> fqszentityList = fqszentity.getInfo();
                for (Fqszentity.InfoBean infoBean : fqszentityList) {
                    try {

                        // shichang minutes times 60000 gives milliseconds. Formatting in GMT makes
                        // the epoch offset equal to the duration itself: 25 minutes is 1,500,000
                        // ms, shown as 00:25:00. In any other zone the zone offset would be added
                        // to the hours.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        String time=sdf.format(infoBean.getShichang()*1000*60);
                        // ctime is treated as the end of the record, so the start is ctime minus
                        // shichang minutes, shown with year, month, day and time. A tilde and the
                        // end time of day follow. Example: ctime 10:30:00 with shichang 25 gives a
                        // start of 10:05:00 and the ending ~10:30:00. The last argument is ctime's
                        // day alone. A ctime that fails to parse drops that record.
                        Concentrationinfoentity.InfoBean concentrationinfoentity=new Concentrationinfoentity.InfoBean(
                                infoBean.getId(),
                                infoBean.getShichang(),
                                time,
                            infoBean.getTitle(),
                            new SimpleDateFormat("yyyy年MM月dd HH:mm:ss").format(
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").
                                            parse(infoBean.getCtime()).getTime()-infoBean.getShichang()*1000*60
                            )+"~"+
                                    new SimpleDateFormat("HH:mm:ss").format(
                                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").
                                                    parse(infoBean.getCtime()))
                            ,
                            new SimpleDateFormat("yyyy年MM月dd").format(
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").
                                            parse(infoBean.getCtime()))
                    );
                        infobeanlistnew.add(concentrationinfoentity);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Called once after every record has been processed, with an empty list when the
                // response has none.
                onClickListens.onOk(infobeanlistnew);
            }
        });
    }

    /**
     * Deletes one record on the server, sending its id as logid. The response is only parsed and
     * logged, and no callback runs.
     */
    public static void deletedate(Concentrationinfoentity.InfoBean infoBean) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("logid", infoBean.getId());
        Log.d("print", ">>>>-----删除-------->" +jsonObject.toString());
        Getmtdate.getmktdate("/Apis/Plan/delUserPlanlog", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String string) {
                Codeentity codeentity=new Gson().fromJson(string,Codeentity.class);
                Log.d("print", getClass().getSimpleName() + ">>>>-----删除-------->" + string);
            }
        });
    }

    /**
     * Both branches remove from concentrationlist the first record whose date contains the
     * target's date and whose time equals it exactly. When userID is set, the server delete by id
     * follows. The local removal happens whatever the server outcome.
     */
    public static void deletelist(Concentrationinfoentity.InfoBean target) {
        if (SharedUtil.getString("userID")==null){
            List<Concentrationinfoentity.InfoBean> infobeanlist = new ArrayList<Concentrationinfoentity.InfoBean>();
            String concentrationliststr = SharedUtil.getString("concentrationlist");

            if (concentrationliststr != null) {
                Concentrationinfoentity concentrationinfoentity = new Gson().fromJson(concentrationliststr, Concentrationinfoentity.class);
                infobeanlist = concentrationinfoentity.getInfo();
                for (Concentrationinfoentity.InfoBean infoBean : infobeanlist
                        ) {
                    // The break right after remove keeps the for-each from stepping over the
                    // changed list.
                    if (infoBean.getDate().contains(target.getDate()) && infoBean.getTime().equals(target.getTime())) {
                        infobeanlist.remove(infoBean);
                        break;
                    }
                }
            }


            Concentrationinfoentity concentrationinfoentityapi = new Concentrationinfoentity();
            concentrationinfoentityapi.setInfo(infobeanlist);
            SharedUtil.putString("concentrationlist", new Gson().toJson(concentrationinfoentityapi));
        }else {
            List<Concentrationinfoentity.InfoBean> infobeanlist = new ArrayList<Concentrationinfoentity.InfoBean>();
            String concentrationliststr = SharedUtil.getString("concentrationlist");

            if (concentrationliststr != null) {
                Concentrationinfoentity concentrationinfoentity = new Gson().fromJson(concentrationliststr, Concentrationinfoentity.class);
                infobeanlist = concentrationinfoentity.getInfo();
                for (Concentrationinfoentity.InfoBean infoBean : infobeanlist
                        ) {
                    if (infoBean.getDate().contains(target.getDate()) && infoBean.getTime().equals(target.getTime())) {
                        infobeanlist.remove(infoBean);
                        break;

                    }
                }
            }


            Concentrationinfoentity concentrationinfoentityapi = new Concentrationinfoentity();
            concentrationinfoentityapi.setInfo(infobeanlist);
            SharedUtil.putString("concentrationlist", new Gson().toJson(concentrationinfoentityapi));
            deletedate(target);
        }

    }

    /**
     * Stored records as last written, by addzhuanzhu or by the server refresh in
     * getlistzhuanzhuall; no server call is made.
     */
    public static List<Concentrationinfoentity.InfoBean> getlistzhuanzhualldb() {
        List<Concentrationinfoentity.InfoBean> infobeanlist = new ArrayList<Concentrationinfoentity.InfoBean>();
        String concentrationliststr = SharedUtil.getString("concentrationlist");
        if (concentrationliststr != null) {
            Concentrationinfoentity concentrationinfoentity = new Gson().fromJson(concentrationliststr, Concentrationinfoentity.class);
            infobeanlist = concentrationinfoentity.getInfo();
        }
        return infobeanlist;
    }

    /**
     * Stored record count, or 0 when nothing is stored.
     */
    public static int getzhuanzhulistapisize() {
        List<Concentrationinfoentity.InfoBean> infobeanlist = new ArrayList<Concentrationinfoentity.InfoBean>();
        String concentrationliststr = SharedUtil.getString("concentrationlist");
        if (concentrationliststr != null) {
            Concentrationinfoentity concentrationinfoentity = new Gson().fromJson(concentrationliststr, Concentrationinfoentity.class);
            infobeanlist = concentrationinfoentity.getInfo();
        }

        return infobeanlist.size();
    }

    /**
     * Sum of getTimeint over every stored record, in the same unit as shichang; 0 when nothing is
     * stored. Example: records of 25 and 50 give 75.
     */
    public static int getlistmin() {
        int allmin = 0;
        String concentrationliststr = SharedUtil.getString("concentrationlist");
        if (concentrationliststr != null) {
            Concentrationinfoentity concentrationinfoentity = new Gson().fromJson(concentrationliststr, Concentrationinfoentity.class);
            List<Concentrationinfoentity.InfoBean> infobeanlist = concentrationinfoentity.getInfo();
            for (Concentrationinfoentity.InfoBean infoBean : infobeanlist
                    ) {
                allmin += infoBean.getTimeint();
            }
        }
        return allmin;
    }

    /**
     * Builds name-time strings for records whose datesfd contains today's date. Today's date uses
     * the same year-month-day pattern with CJK separators that getdate uses, so a match needs
     * datesfd written in that pattern.
     */
    public static List<String> getdatezhuanzhu() {
        List<String> datelist = new ArrayList<String>();
        String concentrationliststr = SharedUtil.getString("concentrationlist");
        if (concentrationliststr != null) {
            Concentrationinfoentity concentrationinfoentity = new Gson().fromJson(concentrationliststr, Concentrationinfoentity.class);
            List<Concentrationinfoentity.InfoBean> infobeanlist = concentrationinfoentity.getInfo();
            if (infobeanlist.size() > 0) {
                for (Concentrationinfoentity.InfoBean infoBean : infobeanlist
                        ) {
                    Log.d("print", ">>>>------专注此所谓------->" + infoBean.toString());
                    String dateitemstr=new SimpleDateFormat("yyyy年MM月dd").format(new Date());
                    if (infoBean.getDatesfd().contains(dateitemstr)){
                        datelist.add(infoBean.getName()+"-"+infoBean.getTime());
                    }
                }
            }
        }
        Log.d("print", ">>>>------专注此所谓------->" + datelist.size());
        return datelist;
    }

    /**
     * Returns, in input order, the records whose getDate contains datelis; the input list itself
     * is not changed.
     */
    public static List<Concentrationinfoentity.InfoBean> getlistzhuanzhu(List<Concentrationinfoentity.InfoBean> infobeanlist, String datelis) {
        Log.d("print", ">>>>------------->" + datelis);
        List<Concentrationinfoentity.InfoBean> infobeanlistnew = new ArrayList<Concentrationinfoentity.InfoBean>();

        for (Concentrationinfoentity.InfoBean infoBean : infobeanlist) {
            Log.d("print", ">>>>------------->" + infoBean.toString());
            if (infoBean.getDate().contains(datelis)) {
                infobeanlistnew.add(infoBean);
            }
        }
        return infobeanlistnew;
    }

    /**
     * Sums getTimeint for records whose getDate contains datelis. Example: records of 25 and 30 on
     * that date plus one of 40 on another date give 55.
     */
    public static int getlistmin(List<Concentrationinfoentity.InfoBean> infobeanlist, String datelis) {
        int allmin = 0;
        for (Concentrationinfoentity.InfoBean infoBean : infobeanlist
                ) {
            if (infoBean.getDate().contains(datelis)) {
                allmin += infoBean.getTimeint();
            }
        }

        return allmin;
    }

    /**
     * Builds one Zhuanzhuentity per distinct datesfd value, carrying the total that getlistmin
     * computes for it. Dates are collected in first-seen order, and the result is then sorted by
     * date.
     */
    public static List<Zhuanzhuentity> getzhuanzhulistdatelin() {
        List<Zhuanzhuentity> zhuanzhuentitylist = new ArrayList<Zhuanzhuentity>();
        List<String> listdates = new ArrayList<String>();
        List<Concentrationinfoentity.InfoBean> infobeanlist = new ArrayList<Concentrationinfoentity.InfoBean>();
        String concentrationliststr = SharedUtil.getString("concentrationlist");
        if (concentrationliststr != null) {
            Concentrationinfoentity concentrationinfoentity = new Gson().fromJson(concentrationliststr, Concentrationinfoentity.class);
            infobeanlist = concentrationinfoentity.getInfo();
            for (Concentrationinfoentity.InfoBean infoBean : infobeanlist) {
                // List.contains compares with String equals, so only identical datesfd values
                // merge into one key.
                if (!listdates.contains(infoBean.getDatesfd())) {
                    listdates.add(infoBean.getDatesfd());
                }
            }
        }


        for (String datelis : listdates
                ) {
            // The total is selected by getDate containment while the keys come from datesfd. A key
            // therefore only collects records whose getDate includes that text.
            zhuanzhuentitylist.add(new Zhuanzhuentity(datelis, getlistmin(infobeanlist, datelis)));
        }

        // Sorts ascending by day, parsing each key with the year-month-day pattern. A key that
        // fails to parse makes compare return 1.
        Collections.sort(zhuanzhuentitylist, new Comparator<Zhuanzhuentity>() {
            public int compare(Zhuanzhuentity o1, Zhuanzhuentity o2) {
                try {
                    long s1 = new SimpleDateFormat("yyyy年MM月dd").parse(o1.getDate()).getTime();
                    long s2 = new SimpleDateFormat("yyyy年MM月dd").parse(o2.getDate()).getTime();
                    return Long.compare(s1, s2);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return 1;
                }
            }
        });
        return zhuanzhuentitylist;
    }

}
