/*
 * Binds CodeDAO's code lookup and BaseDAO's operations to the Fwt_dm_sqjwh class.
 */
package com.telvanex.core.data.dao;

import com.telvanex.core.bo.Fwt_dm_sqjwh;

//基本信息Data Access Object Class
public class Fwt_dm_sqjwhDAO extends CodeDAO {
    public Fwt_dm_sqjwhDAO() {
        super(Fwt_dm_sqjwh.class);
    }
}
