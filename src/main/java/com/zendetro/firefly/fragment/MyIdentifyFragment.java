/*
 * Shows one paged list of the user's applications, filtered by a status type and a product kind
 * passed in as fragment arguments. init builds the empty view and the list, then calls onRefresh,
 * which resets pageIndex to "0" and calls httpPost; onLoadMore calls httpPost with the page left
 * by the last reply. httpPost picks the request and the status code and records methodName.
 * onHttpResult accepts only the reply that matches that method and this fragment's type, then
 * replaces or extends the adapter's rows and stores the next page. The same handler reloads the
 * list, or opens IdentifyStep1Activity for an order, when a reSubmitOrder reply arrives.
 */
package com.zendetro.firefly.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zendetro.baseframe.base.BaseFragment;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.IdentifyStep1Activity_;
import com.zendetro.firefly.activity.ScanQRActivity_;
import com.zendetro.firefly.adapter.IdentifyAdapter;
import com.zendetro.firefly.bean.IdentifyInfo;
import com.zendetro.firefly.decoration.IdentifyDecoration;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.EmptyView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_my_identify)
public class MyIdentifyFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
	/**
	 * Values of type. Besides filtering the list, each one indexes msgs and is compared with the
	 * result's config key in onHttpResult.
	 */
	public static final int TYPE_ALL = 0; // 全部
	public static final int TYPE_DOING = 1; // 审批中
	public static final int TYPE_SUCCESS = 2; // 审批通过
	public static final int TYPE_FAIL = 3; // 审批不通过
	public static final int TYPE_UNSIGN = 4; // 未签约
	public static final int TYPE_RETURN = 5; // 退回
	/**
	 * Indexed by type modulo its length in init. Entries 0 to 3 are equal, so those types share
	 * one empty-list text.
	 */
	String[] msgs = new String[] { "待审批项", "待审批项", "待审批项", "待审批项", "未签约项", "退回" };

	/**
	 * Status filter chosen by the caller, one of the TYPE_ constants. It decides the status sent
	 * with each request and is passed along with it, so onHttpResult can tell lists of different
	 * types apart.
	 */
	@FragmentArg
	int type;// 我的业务状态
	/**
	 * Selects which request httpPost sends. Any value other than 0 or 1 sends nothing and only
	 * ends the list's refresh state.
	 */
	@FragmentArg
	int identifyType;//0：商品分期，1：现金贷

	@ViewById
	LRecyclerView rv_list;

	@Bean
	IdentifyAdapter adapter;
	@Bean
	BusinessHttp http;

	/**
	 * Page sent with the next request: "0" after onRefresh, then whatever currentpage the last
	 * successful reply held.
	 */
	String pageIndex;
	String pageSize = "10";
	/**
	 * Name of the last request sent, compared in onHttpResult. It stays null if identifyType
	 * matched neither case.
	 */
	String methodName;
	EmptyView emptyView;

	@AfterViews
	void init() {
		emptyView = new EmptyView(mContext);
		// For type 4, 4 % 6 picks the fifth entry; the modulo keeps larger types inside the array.
		emptyView.setText("您目前还没有" + msgs[type%msgs.length] + "哦，赶快去扫码分期吧");

		rv_list.setLayoutManager(new LinearLayoutManager(mContext));
		rv_list.addItemDecoration(new IdentifyDecoration(mContext));
		rv_list.setAdapter(new LRecyclerViewAdapter(adapter));
		rv_list.setOnRefreshListener(this);
		rv_list.setOnLoadMoreListener(this);

		// Loads the first page as soon as the views are bound.
		onRefresh();
	}

	/**
	 * True only between onResume and onPause. onHttpResult checks it before starting a new screen,
	 * so a paused instance that handles the same reply starts nothing.
	 */
	boolean isResume;

	@Override
	public void onResume() {
		super.onResume();
		isResume = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isResume = false;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(adapter);
		super.onDestroy();
	}

	@Click
	void bt_scan() {
		ScanQRActivity_.intent(this).start();
	}

	@Override
	public void onRefresh() {
		pageIndex = "0";
		// Turned back on here because an empty first page turns load more off in onHttpResult.
		rv_list.setLoadMoreEnabled(true);
		httpPost();
	}

	@Override
	public void onLoadMore() {
		httpPost();
	}

	private void httpPost() {
		String identifyStatus;
		// Default mapping: TYPE_ALL sends no status and any other type sends type + 1, e.g.
		// TYPE_FAIL (3) sends "4". The cash-loan request always uses this mapping.
		if (type == TYPE_ALL) {
			identifyStatus = null;
		} else {
			identifyStatus = String.valueOf(type + 1);
		}
		switch (identifyType) {
		case 0:
			// Status for the installment list, e.g. TYPE_RETURN (5) sends "6". TYPE_UNSIGN has no
			// case here and keeps the "5" set above.
			switch (type) {
			case TYPE_ALL:
				identifyStatus = null;
				break;
			case TYPE_DOING:
				identifyStatus = String.valueOf(2);
				break;
			case TYPE_SUCCESS:
				identifyStatus = String.valueOf(3);
				break;
			case TYPE_FAIL:
				identifyStatus = String.valueOf(4);
				break;
			case TYPE_RETURN:
				identifyStatus = String.valueOf(6);
				break;
			}
			// type is passed as the last argument, and onHttpResult compares the result's
			// getConfigKey with type.
			http.getMyIdentifyList(UserUtil.getUserId(), pageIndex, pageSize, identifyStatus, type);
			// Recorded so that onHttpResult only accepts a reply to the request this fragment last
			// sent.
			methodName = "getMyIdentifyList";
			break;
		case 1:
			http.getMyCashIdentifyList(UserUtil.getUserId(), pageIndex, pageSize, identifyStatus, type);
			methodName = "getMyCashIdentifyList";
			break;
		default:
			// No request goes out for an unknown identifyType, so the refresh state is ended here
			// instead of in onHttpResult.
			rv_list.refreshComplete();
			break;
		}

	}

	@Override
	public void onHttpResult(HttpResult result) {
		super.onHttpResult(result);
		// Both the method name and the type must match. A reply to the other list request, or to
		// another type's list, skips to the reSubmitOrder check.
		if (result.match(http, methodName) && result.getConfigKey() == type) {
			// Ends the refresh or load-more state on success and failure alike. On failure the
			// rows and pageIndex stay as they were.
			rv_list.refreshComplete();

			if (result.isSuccess()) {
				String json = result.getJson();
				List<IdentifyInfo> dataList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data", "info"),
						IdentifyInfo.class);

				// pageIndex is still "0" only for a reply to onRefresh, because each successful
				// reply overwrites it below.
				if ("0".equals(pageIndex)) {
					// A first page replaces all rows and passes the reply's pageTime to the
					// adapter.
					adapter.updateData(dataList,
							JsonUtil.GetStringByLevel(json, "data", "pageTime"));

					if (dataList.size() == 0) {
						// An empty first page turns load more off until the next onRefresh turns
						// it back on.
						rv_list.setLoadMoreEnabled(false);
					}
				} else {
					adapter.addData(dataList);
					if (dataList.size() == 0) {
						// An empty later page marks the list as having no more pages.
						rv_list.setNoMore(true);
					}
				}

				adapter.setEmptyView(emptyView);

				// Example: refresh sends "0", and if the reply's currentpage is 1, the next load
				// more sends "1".
				pageIndex = JsonUtil.GetStringByLevel(json, "data", "currentpage");
			}
		}

		// Matched by class rather than instance, with no type check, so this part runs whichever
		// list this fragment shows.
		if (result.match(http.getClass(), "reSubmitOrder")) {
			if (result.isSuccess()) {
				onRefresh();
			} else {
				// Only status code "8", and only while resumed, opens the first step for the
				// order. The order id is the callback object attached to the result, cast to
				// String.
				if ("8".equals(result.getStatusCode()) && isResume) {
					IdentifyStep1Activity_.intent(mContext).userInfo(UserUtil.getUserInfo())
							.orderId((String) result.getOtherForCallback()).start();
				}
			}
		}
	}

	String jsonMock = "{\"status\":\"0\",\"msg\":\"操作成功\",\"data\":{\"totalnum\":1,\"totalpage\":1,\"currentpage\":1,\"pageTime\":\"2017-06-08 10:47:06\",\"info\":[{\"id\":null,\"customerId\":\"402884275c61371b015c613785420007\",\"orderNo\":null,\"loanNumber\":null,\"productId\":null,\"businessUserId\":null,\"productTypeId\":null,\"productTypeName\":null,\"productName\":\"借款金额\",\"productDesc\":null,\"qrCodeImg\":null,\"productImg\":null,\"price\":null,\"financeId\":null,\"financeName\":null,\"staticStageMoney\":null,\"staticStagePercent\":null,\"benefitStageMoney\":null,\"benefitStagePercent\":null,\"interestPercent\":null,\"benefitInterestMoney\":null,\"benefitInterestPercent\":null,\"forfeitPercent\":null,\"poundageMoney\":null,\"oneRepayMoney\":null,\"oneRepayPercent\":null,\"benefitOneRepayMoney\":null,\"benefitOneRepayPercent\":null,\"staticStageType\":null,\"benefitStageType\":null,\"benefitInterestType\":null,\"oneRepayType\":null,\"benefitOneRepayType\":null,\"productNum\":null,\"applyPrice\":20000.0,\"stageNum\":12,\"checkStatus\":21,\"orderStatus\":null,\"businessOrderStatus\":null,\"accountStatus\":null,\"signStatus\":2,\"loanStatusId\":\"issued\",\"createTime\":\"2017-06-07 15:52:43\",\"optTime\":\"2017-06-07 07:52:43\",\"status\":null,\"orderStageId\":null,\"nowStageNum\":null,\"nowStaticMoney\":null,\"nowStageMoney\":null,\"nowInterestMoney\":null,\"nowPoundageMoney\":null,\"nowRepayMoney\":null,\"repayTime\":null,\"repayStatus\":null,\"sumDays\":null,\"sumRepayMoney\":0.0,\"staticMoneyLast\":null,\"sumDaysMoney\":null,\"oneRepayBCMoney\":null,\"oneRepayBenefitMoney\":null,\"oneRepayAllMoney\":null,\"assessCount\":null,\"isAssess\":null,\"searchContent\":null,\"realName\":null,\"phone\":null,\"cashType\":1,\"bankName\":null,\"bankCode\":null,\"loanAmountClearnce\":null,\"aprClearnce\":null,\"loanTime\":null},{\"id\":\"808080805c78b245015c78bbc1570001\",\"customerId\":\"402884275c61371b015c61378787000b\",\"orderNo\":null,\"loanNumber\":\"2017LNS555856106052248372A\",\"productId\":null,\"businessUserId\":null,\"productTypeId\":null,\"productTypeName\":null,\"productName\":\"借款金额\",\"productDesc\":null,\"qrCodeImg\":null,\"productImg\":null,\"price\":3000.0,\"financeId\":null,\"financeName\":null,\"staticStageMoney\":null,\"staticStagePercent\":null,\"benefitStageMoney\":null,\"benefitStagePercent\":null,\"interestPercent\":null,\"benefitInterestMoney\":null,\"benefitInterestPercent\":null,\"forfeitPercent\":null,\"poundageMoney\":null,\"oneRepayMoney\":null,\"oneRepayPercent\":null,\"benefitOneRepayMoney\":null,\"benefitOneRepayPercent\":null,\"staticStageType\":null,\"benefitStageType\":null,\"benefitInterestType\":null,\"oneRepayType\":null,\"benefitOneRepayType\":null,\"productNum\":null,\"applyPrice\":90000.0,\"stageNum\":12,\"checkStatus\":34,\"orderStatus\":null,\"businessOrderStatus\":null,\"accountStatus\":null,\"signStatus\":1,\"loanStatusId\":\"current\",\"createTime\":\"2017-06-05 22:01:07\",\"optTime\":\"2017-06-05 14:01:07\",\"status\":null,\"orderStageId\":\"808080805c78b245015c78bbc1570001\",\"nowStageNum\":null,\"nowStaticMoney\":null,\"nowStageMoney\":null,\"nowInterestMoney\":null,\"nowPoundageMoney\":null,\"nowRepayMoney\":null,\"repayTime\":null,\"repayStatus\":null,\"sumDays\":null,\"sumRepayMoney\":0.0,\"staticMoneyLast\":null,\"sumDaysMoney\":null,\"oneRepayBCMoney\":null,\"oneRepayBenefitMoney\":null,\"oneRepayAllMoney\":null,\"assessCount\":null,\"isAssess\":null,\"searchContent\":null,\"realName\":null,\"phone\":null,\"cashType\":1,\"bankName\":null,\"bankCode\":null,\"loanAmountClearnce\":null,\"aprClearnce\":null,\"loanTime\":\"2017-06-05\"}]}}";

}
