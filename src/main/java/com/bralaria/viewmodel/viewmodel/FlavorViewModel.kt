package com.bralaria.viewmodel.viewmodel

import com.bralaria.baselibrary.base.BaseViewModel

/**
 * @className FlavorViewModel
 * @description 收藏model
 */
class FlavorViewModel:BaseViewModel() {

}
