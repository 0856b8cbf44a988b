/*
 * A single optional channel feature, opening a gift center from any Context.
 */
package com.vallaria.api;

import android.content.Context;

/**
 * 个别渠道特有的功能
 */
public interface IChannelSpecialService {

    void openGiftCenter(Context context);
}
