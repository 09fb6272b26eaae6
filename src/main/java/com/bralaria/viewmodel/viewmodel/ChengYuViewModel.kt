package com.bralaria.viewmodel.viewmodel

import com.bralaria.baselibrary.base.BaseViewModel

/**
 * @className ChengYuViewModel
 * @description 成语详情model
 */
class ChengYuViewModel:BaseViewModel() {

}
