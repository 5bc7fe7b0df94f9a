/*
 * Binds the generic Volley web service base to Lgt_ms_ry_nb records, rooted at the app web root
 * plus /webLg/.
 */
package com.telvanex.lg.dj.web.service;

import android.content.Context;

import com.telvanex.core.web.volley.VolleyBaseWebService;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;

public class Lgt_ms_ry_nbWS extends VolleyBaseWebService<Lgt_ms_ry_nb> {

	public Lgt_ms_ry_nbWS(Context context) {
		super(Lgt_ms_ry_nb.class, LgdjAppHelper.getWebRoot() + "/webLg/",
				context);
	}
}
