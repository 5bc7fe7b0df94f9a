/*
 * Tests the DAOs, LocalDataManager, SqliteSqlGenerator, DBHelper, a few core utilities and
 * code-backed form widgets against the app's SQLite database. clean() empties the guest, room and
 * photo tables and both code tables before every test, so no rows carry over from one test to the
 * next. Small builders (guest, room, code) set only the fields a test reads. Query objects then
 * set conditions, a raw extra where clause, an order and paging, and the DAO turns these into SQL.
 * The failure test closes and reopens the shared database and checks that BaseDAO.dbLock is free
 * after each failed write.
 */
package com.telvanex.lg.dj.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.SpannedString;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.bo.Fwt_dm_gg;
import com.telvanex.core.bo.Fwt_dm_sqjwh;
import com.telvanex.core.component.JcAutoCompleteTextView;
import com.telvanex.core.component.JcComboEditText;
import com.telvanex.core.component.JcRadioGroup;
import com.telvanex.core.data.DBHelper;
import com.telvanex.core.data.dao.Fwt_dm_sqjwhDAO;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.data.SqliteSqlGenerator;
import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Id;
import com.telvanex.core.data.annotation.Table;
import com.telvanex.core.data.dao.BaseDAO;
import com.telvanex.core.data.dao.Fwt_dm_ggDAO;
import com.telvanex.core.util.ByteLengthFilter;
import com.telvanex.core.util.FileUtil;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.R;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nbzp;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/** The data layer through the app's own LgdjDBHelper, opened by LgdjApp. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Recreated in clean() before each test.
     */
    private Lgt_ms_ry_nbDAO nbDAO;
    private Lgt_lg_fhDAO fhDAO;
    private Lgt_ms_ry_nbzpDAO zpDAO;

    @Before
    public void clean() {
        nbDAO = new Lgt_ms_ry_nbDAO();
        fhDAO = new Lgt_lg_fhDAO();
        zpDAO = new Lgt_ms_ry_nbzpDAO();
        nbDAO.deleteAll();
        fhDAO.deleteAll();
        zpDAO.deleteAll();
        // The two code tables are emptied with raw SQL on the shared database.
        LocalDataManager.getInstance().getDb().execSQL("delete from fwt_dm_gg");
        LocalDataManager.getInstance().getDb().execSQL("delete from fwt_dm_sqjwh");
    }

    /**
     * In these tests, rzsj is 14-digit yyyyMMddHHmmss text and lkzt "1" marks a guest still in
     * house. fsbz "0", "1", "2" and "3" mark unsent, sent, failed and sending rows.
     */
    private static Lgt_ms_ry_nb guest(String nbbh, String xm, String fh, String rzsj, String lkzt, String fsbz) {
        Lgt_ms_ry_nb nb = new Lgt_ms_ry_nb();
        nb.setNbbh(nbbh);
        nb.setXm(xm);
        nb.setFh(fh);
        nb.setRzsj(rzsj);
        nb.setLkzt(lkzt);
        nb.setFsbz(fsbz);
        return nb;
    }

    /**
     * Joins each row's nbbh in list order, so "ab" means rows a then b.
     */
    private static String names(List<Lgt_ms_ry_nb> list) {
        StringBuilder sb = new StringBuilder();
        for (Lgt_ms_ry_nb nb : list) sb.append(nb.getNbbh());
        return sb.toString();
    }

    @Test
    public void crudAndQueries() {
        nbDAO.insert(guest("a", "张三", "101", "20260101120000", "1", "0"));
        nbDAO.insert(guest("b", "李四", "102", "20260105120000", "1", "1"));
        nbDAO.insert(guest("c", "张五", "101", "20260110120000", "0", "1"));

        Lgt_ms_ry_nb b = (Lgt_ms_ry_nb) nbDAO.getById("b");
        assertEquals("李四", b.getXm());
        b.setXm("李四四");
        nbDAO.update(b);
        assertEquals("李四四", ((Lgt_ms_ry_nb) nbDAO.getById("b")).getXm());
        // An update for a key that has no row changes nothing and inserts nothing.
        nbDAO.update(guest("x", "无", null, null, null, null));
        assertNull("update creates nothing", nbDAO.getById("x"));

        Lgt_ms_ry_nb qc = new Lgt_ms_ry_nb();
        qc.setLkzt("1");
        qc.setOrderBy("nbbh");
        // lkzt "1" matches a and b; c has lkzt "0".
        assertEquals("ab", names(nbDAO.getList(qc)));
        assertEquals(2, nbDAO.getCount(qc));

        qc = new Lgt_ms_ry_nb();
        // "张%" works as a like pattern and matches 张三 (a) and 张五 (c). With rzsj descending, c (Jan
        // 10) comes before a (Jan 1).
        qc.setXm("张%");
        qc.setOrderBy("rzsj desc");
        assertEquals("ca", names(nbDAO.getList(qc)));

        qc = new Lgt_ms_ry_nb();
        // Only b's 20260105120000 lies between the bounds. a is earlier, and c's 20260110120000 is
        // after the upper bound 20260110000000.
        qc.setRzsj_1("20260102000000");
        qc.setRzsj_2("20260110000000");
        assertEquals("b", names(nbDAO.getList(qc)));

        qc = new Lgt_ms_ry_nb();
        // The extra clause is appended as written, so it starts with " and".
        qc.setAdditionWhere(" and fh='101'");
        qc.setOrderBy("nbbh");
        assertEquals("ac", names(nbDAO.getList(qc)));
        assertEquals(2, nbDAO.getCount(qc));

        qc = new Lgt_ms_ry_nb();
        qc.setOrderBy("nbbh");
        // With three rows a, b, c ordered by nbbh and a page size of 2, start 2 returns only c and
        // start 0 returns "ab".
        qc.setPageSize(2);
        qc.setPageStartNo(2);
        assertEquals("c", names(nbDAO.getList(qc)));
        qc.setPageStartNo(0);
        assertEquals("ab", names(nbDAO.getList(qc)));

        nbDAO.delete("a");
        assertNull(nbDAO.getById("a"));
        // A null query counts every row: b and c remain.
        assertEquals(2, nbDAO.getCount(null));
    }

    private static Lgt_lg_fh room(String nbbh, String fh, String fsbz) {
        Lgt_lg_fh r = new Lgt_lg_fh();
        r.setNbbh(nbbh);
        r.setFh(fh);
        r.setFsbz(fsbz);
        return r;
    }

    @Test
    public void insertFhListReplacesByRoomAndById() {
        fhDAO.insert(room("_LOCAL1", "101", "0"));
        fhDAO.insert(room("s2", "102", "1"));
        // The new s1 has the same room number, 101, as "_LOCAL1", so the local row is dropped. s2
        // already exists and its room number is replaced by 103, which leaves two rows.
        fhDAO.insertFhList(Arrays.asList(room("s1", "101", "1"), room("s2", "103", "1")));
        assertNull(fhDAO.getById("_LOCAL1"));
        assertEquals("101", ((Lgt_lg_fh) fhDAO.getById("s1")).getFh());
        assertEquals("103", ((Lgt_lg_fh) fhDAO.getById("s2")).getFh());
        assertEquals(2, fhDAO.getCount(null));
    }

    @Test
    public void resetFsbzToWfsResetsOnlyFailedAndSending() {
        fhDAO.insert(room("r2", "1", "2"));
        fhDAO.insert(room("r1", "2", "1"));
        nbDAO.insert(guest("g3", "甲", "1", null, "1", "3"));
        nbDAO.insert(guest("g1", "乙", "1", null, "1", "1"));
        // Only the failed (fsbz "2") and sending (fsbz "3") rows go back to "0"; sent rows stay at
        // "1".
        fhDAO.resetFsbzToWfs();
        nbDAO.resetFsbzToWfs();
        assertEquals("0", ((Lgt_lg_fh) fhDAO.getById("r2")).getFsbz());
        assertEquals("1", ((Lgt_lg_fh) fhDAO.getById("r1")).getFsbz());
        assertEquals("0", ((Lgt_ms_ry_nb) nbDAO.getById("g3")).getFsbz());
        assertEquals("1", ((Lgt_ms_ry_nb) nbDAO.getById("g1")).getFsbz());
    }

    @Test
    public void deleteLocalZzDropsSentInHouseGuestsWithPhotos() {
        nbDAO.insert(guest("sent", "甲", "1", null, "1", "1"));
        nbDAO.insert(guest("unsent", "乙", "1", null, "1", "0"));
        nbDAO.insert(guest("left", "丙", "1", null, "0", "1"));
        zpDAO.insert(new Lgt_ms_ry_nbzp("p1", "sent", new byte[]{1}, "1", null));
        zpDAO.insert(new Lgt_ms_ry_nbzp("p2", "unsent", new byte[]{2}, "1", null));
        // Only the guest who is in house and sent ("sent") is deleted, together with its photo.
        // The unsent guest keeps its photo (byte 2), and the guest who has left (lkzt "0") stays.
        nbDAO.deleteLocalZz();
        assertNull(nbDAO.getById("sent"));
        assertNull(zpDAO.getByMsnbbh("sent"));
        assertNotNull(nbDAO.getById("unsent"));
        assertNotNull(nbDAO.getById("left"));
        assertEquals(2, zpDAO.getByMsnbbh("unsent").getZp()[0]);
    }

    private static Fwt_dm_gg code(String dmlx, String dmzm, String dmmc, String dmqc, String yxbz, String xgsj) {
        Fwt_dm_gg dm = new Fwt_dm_gg();
        dm.setDmlx(dmlx);
        dm.setDmzm(dmzm);
        dm.setDmmc(dmmc);
        dm.setDmqc(dmqc);
        dm.setYxbz(yxbz);
        dm.setXgsj(xgsj);
        return dm;
    }

    @Test
    public void codeLookupsAndMaxXgsj() {
        LocalDataManager ldm = LocalDataManager.getInstance();
        // An empty table gives the fixed default "19700101010101".
        assertEquals("19700101010101", ldm.getMaxXgsj("fwt_dm_gg", "xgsj", null));
        ldm.insertFwt_dm_ggList(Arrays.asList(
                code("mz", "01", "汉", null, "1", "20200101000000"),
                code("mz", "02", "蒙古", null, "0", "20210101000000"),
                code(LocalDataManager.DM_XZQHPCSSQJWH, "330102", "上城区", "浙江省杭州市上城区", "1", "29991231000000")));
        assertEquals("汉", ldm.getDmmc("mz", "01"));
        // getDmmc returns a name only for a valid code (yxbz "1"). getDmzm still finds "02" from
        // 蒙古 although that row is invalid.
        assertNull("invalid code has no name", ldm.getDmmc("mz", "02"));
        // For the DM_XZQHPCSSQJWH type, the full name in dmqc is returned in place of dmmc, and
        // the reverse lookup also uses it.
        assertEquals("浙江省杭州市上城区", ldm.getDmmc(LocalDataManager.DM_XZQHPCSSQJWH, "330102"));
        assertEquals("02", ldm.getDmzm("mz", "蒙古"));
        assertEquals("330102", ldm.getDmzm(LocalDataManager.DM_XZQHPCSSQJWH, "浙江省杭州市上城区"));
        // The largest stored value, 29991231000000, lies in the future, so the result is capped at
        // today's date followed by 235959.
        assertEquals(Services.getDqrq() + "235959", ldm.getMaxXgsj("fwt_dm_gg", "xgsj", null));
        // With the where clause, only mz rows count, and the invalid row's 20210101000000 is still
        // the maximum.
        assertEquals("20210101000000", ldm.getMaxXgsj("fwt_dm_gg", "xgsj", "dmlx='mz'"));
    }

    /**
     * The table and column names come from the annotations. The Integer field is named count but
     * is stored as column sl.
     */
    @Table(name = "t_renamed")
    public static class Renamed extends BaseBO {
        @Id
        @Column(name = "bh")
        private String bh;
        @Column(name = "sl")
        private Integer count;
    }

    @Test
    public void columnTypeFollowsFieldAndValuesComeFromFieldNames() {
        SqliteSqlGenerator gen = new SqliteSqlGenerator(Renamed.class);
        // String gives TEXT and Integer gives INTEGER, and @Id adds primary key.
        assertEquals("CREATE TABLE IF NOT EXISTS t_renamed(bh TEXT primary key,sl INTEGER)", gen.genTableCreateString());
        // The table must exist before the DAO writes to it, so the generated statement is run
        // first.
        LocalDataManager.getInstance().getDb().execSQL(gen.genTableCreateString());
        BaseDAO dao = new BaseDAO(Renamed.class);
        dao.deleteAll();
        Renamed r = new Renamed();
        r.bh = "k1";
        r.count = 3;
        dao.insert(r);
        // Reading back by id fills the field count from column sl.
        assertEquals(Integer.valueOf(3), ((Renamed) dao.getById("k1")).count);
    }

    @Test
    public void failedWritesEndTheirTransactionAndReleaseTheLock() {
        // The DAOs share this static lock; the cast lets the test ask isLocked().
        ReentrantLock lock = (ReentrantLock) BaseDAO.dbLock;
        SQLiteDatabase db = LocalDataManager.getInstance().getDb();
        try {
            // Whether insertList throws or not, its transaction must be closed and the lock
            // released afterwards.
            new Fwt_dm_ggDAO().insertList(Collections.singletonList(code("mz", "01", "汉", null, "1", null)));
        } catch (RuntimeException expected) {
        }
        assertFalse("insertList left its transaction open", db.inTransaction());
        assertFalse(lock.isLocked());

        // Whatever this insert of a bare BaseBO does, it must return with the lock free.
        new BaseDAO(BaseBO.class).insert(new BaseBO());
        assertFalse("insert kept the lock", lock.isLocked());

        // The writes below run on a closed database. The finally block reopens it so that later
        // tests have a database.
        LocalDataManager.getInstance().closeDb();
        try {
            LocalDataManager.getInstance().insertFwt_dm_ggList(Collections.singletonList(code("mz", "01", "汉", null, "1", null)));
            assertFalse("insertFwt_dm_ggList kept the lock", lock.isLocked());
            try {
                nbDAO.update(guest("a", "张三", "101", null, "1", "0"));
            } catch (RuntimeException expected) {
            }
            assertFalse("update kept the lock", lock.isLocked());
        } finally {
            LocalDataManager.getInstance().initDb();
        }
    }

    @Test
    public void upgradeRecreatesEveryBaseTable() {
        // The version 1 file gets a row in fwt_dm_jlx. Opening the same file at version 2 runs the
        // upgrade, and the empty table afterwards shows it was recreated.
        DBHelper v1 = new DBHelper(RuntimeEnvironment.getApplication(), "upgrade.db", null, 1);
        v1.getWritableDatabase().execSQL("insert into fwt_dm_jlx(dmzm,dmmc) values('1','旧')");
        v1.close();
        DBHelper v2 = new DBHelper(RuntimeEnvironment.getApplication(), "upgrade.db", null, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(v2.getWritableDatabase(), "fwt_dm_jlx"));
        v2.close();
    }

    @Test
    public void byteLengthFilterCutsFromItsOffsets() {
        ByteLengthFilter filter = new ByteLengthFilter(4, "GBK");
        // The source range 1 to 7 of "xabcdef" is "abcdef". Into an empty field with a 4-byte
        // limit, only "abcd" is kept.
        assertEquals("abcd", filter.filter("xabcdef", 1, 7, new SpannedString(""), 0, 0).toString());
        // The field already holds 6 bytes, more than the limit of 4, so nothing is added.
        assertEquals("", filter.filter("g", 0, 1, new SpannedString("abcdef"), 6, 6).toString());
    }

    @Test
    public void fileWritesReportFailure() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File blocker = new File(dir, "blocker");
        // blocker is a plain file, so no directory can be made under it and saveFile reports
        // false. The second path has its photo directory created, and both bytes are written.
        Files.write(blocker.toPath(), new byte[]{1});
        assertFalse(FileUtil.saveFile(blocker.getPath() + "/zp.jpg", new byte[]{1, 2}, null));
        String ok = dir.getPath() + "/photo/zp.jpg";
        assertTrue(FileUtil.saveFile(ok, new byte[]{1, 2}, null));
        assertEquals(2, new File(ok).length());

        // The stream yields three 'a' bytes and then throws. write2SDFromInput returns null for
        // it, and non-null for a stream that ends normally.
        InputStream failing = new InputStream() {
            int n;
            @Override
            public int read() throws IOException {
                if (n++ < 3) return 'a';
                throw new IOException();
            }
        };
        assertNull(FileUtil.write2SDFromInput(dir.getPath() + "/dl/", "part.txt", failing));
        assertNotNull(FileUtil.write2SDFromInput(dir.getPath() + "/dl/", "whole.txt", new ByteArrayInputStream(new byte[]{1})));
    }

    @Test
    public void codeFieldsShowTheirCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalDataManager.getInstance().insertFwt_dm_ggList(Arrays.asList(
                code("yxbz", "1", "有效", null, "1", "20200101000000"), code("yxbz", "0", "无效", null, "1", "20200101000000")));
        // dmlx set in the app's namespace, as a layout's app:dmlx gives it
        JcRadioGroup group = new JcRadioGroup(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.dmlx, "yxbz").build());
        // The two yxbz code rows give the radio group one child each.
        assertEquals(2, group.getChildCount());
        group.setValue("0");
        assertEquals("0", group.getValue());

        Fwt_dm_sqjwh sqjwh = new Fwt_dm_sqjwh();
        sqjwh.setDmzm("330102001");
        sqjwh.setDmmc("湖滨社区");
        new Fwt_dm_sqjwhDAO().insert(sqjwh);
        // A "jwh" combo looks up names in fwt_dm_sqjwh.
        JcComboEditText jwh = new JcComboEditText(activity, null, "jwh", null);
        jwh.setValue("330102001");
        assertEquals("湖滨社区", jwh.getText().toString());
        jwh.setValue("330102999"); // no row: the code itself is shown
        assertEquals("330102999", jwh.getText().toString());

        JcAutoCompleteTextView atv = new JcAutoCompleteTextView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.dmlx, "yxbz").build());
        EditText next = new EditText(activity);
        LinearLayout form = new LinearLayout(activity);
        form.addView(atv);
        form.addView(next);
        activity.setContentView(form);
        final List<Boolean> focus = new ArrayList<>();
        // A listener set from outside must see the widget both gain and lose focus, so moving
        // focus to the next field records [true, false].
        atv.setOnFocusChangeListener((v, hasFocus) -> focus.add(hasFocus));
        atv.requestFocus();
        next.requestFocus();
        assertEquals("[true, false]", focus.toString());
    }
}
