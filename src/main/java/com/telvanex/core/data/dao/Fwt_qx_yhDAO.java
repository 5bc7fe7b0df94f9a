package com.telvanex.core.data.dao;

import com.telvanex.core.bo.Fwt_qx_yh;

//用户信息Data Access Object Class
public class Fwt_qx_yhDAO extends BaseDAO {
    public Fwt_qx_yhDAO() {
        super(Fwt_qx_yh.class);
    }
}
