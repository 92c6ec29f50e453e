package com.sellenex.discovery.shopping;

import com.sellenex.discovery.shopping.shangchengxiangqing.PingActivity;

/**
 * The reviews of a goods as the older product screens open it ("评价"): the review list of
 * PingActivity, for the goods named by the "goods_id" extra when the caller passes one.
 */
public class Evaluation extends PingActivity {
}
