/*
 * Loads area records from a bundled XML asset into a local database, then answers lookups from
 * that database. initCity returns at once and does the import on a new thread. getCityList and
 * getCityInfoById read only the database, so they find nothing from the asset until that thread
 * has finished. getCityList walks the hierarchy by parent id, and getCityInfoById fetches one
 * record by id and type.
 */
package com.zendetro.firefly.util;

import android.content.Context;
import android.text.TextUtils;

import com.zendetro.firefly.bean.AreaInfo;
import com.zendetro.firefly.db.CityDBService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CityUtil {

	/**
     * 解析assets里面的xml，并更新数据库表内容
     */
	synchronized public static void initCity(Context context) {
		// The application context is captured so the long-running thread does not keep an Activity
		// alive.
		final Context app = context.getApplicationContext();

		new Thread() {
			public void run() {
				CityDBService cds = new CityDBService(app);
				
				// With more than one China row the table is cleared, so that the count check below
				// can start a fresh import.
				if (cds.getChinaCount() > 1) {
					cds.clear();
				}
				// 表为空时才从xml导入数据
				if (cds.getCityCount() <= 0) {
					try (InputStream is = app.getAssets().open("city_info.xml")) {
						XmlPullParser xpp = XmlPullParserFactory.newInstance()
								.newPullParser();
						xpp.setInput(is, "utf-8");
						List<AreaInfo> list = new ArrayList<AreaInfo>();
						for (int eventCode = xpp.next(); eventCode != XmlPullParser.END_DOCUMENT; eventCode = xpp
								.next()) {
							switch (eventCode) {
							case XmlPullParser.START_DOCUMENT:
								break;
							case XmlPullParser.START_TAG:
								// Only area elements become records. Their six attributes are
								// passed straight through, so a missing attribute arrives as null.
								if ("area".equals(xpp.getName())) {
									AreaInfo cii = new AreaInfo(
											xpp.getAttributeValue(null, "name"),
											xpp.getAttributeValue(null, "id"),
											xpp.getAttributeValue(null, "pid"),
											xpp.getAttributeValue(null, "type"),
											xpp.getAttributeValue(null, "index"),
											xpp.getAttributeValue(null, "pinyin"));
									list.add(cii);
								}
								break;
							case XmlPullParser.END_TAG:
								break;
							}
						}
						// Records are written in one call after the whole file has parsed, so a
						// parse failure part way through writes nothing.
						cds.addCityInfo(list);
						return;
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/** 获取城市信息，cdi为空返回所有省份列表 */
	public static List<AreaInfo> getCityList(Context context, AreaInfo cdi) {
		CityDBService cds = new CityDBService(context);
		// A null parent means the top level: parent id "0" and type "0" select the provinces.
		String pid = cdi == null ? "0" : cdi.getId();
		String type = cdi == null ? "0" : cdi.getType();
		return cds.getCityListByPid(pid, type, null);
	}

	/** 根据城市id获取城市信息 */
	public static AreaInfo getCityInfoById(Context context, String cityId, String type) {
		if (TextUtils.isEmpty(cityId)) {
			return null;
		}
		CityDBService cds = new CityDBService(context);
		return cds.getCityByCid(cityId, type);
	}
}
