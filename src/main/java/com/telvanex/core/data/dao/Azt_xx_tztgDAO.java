/*
 * Binds BaseDAO's generic list, lookup and write operations to Azt_xx_tztg, adding nothing.
 */
package com.telvanex.core.data.dao;

import com.telvanex.core.bo.Azt_xx_tztg;

//基本信息Data Access Object Class
public class Azt_xx_tztgDAO extends BaseDAO {
    public Azt_xx_tztgDAO() {
        super(Azt_xx_tztg.class);
    }
}
