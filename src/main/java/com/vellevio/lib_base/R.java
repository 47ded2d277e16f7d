package com.vellevio.lib_base;

public final class R {
  private R() {
  }

  public static final class drawable {
    /**
     * 启动图标
     */
    public static int launch_icon = 2131231313;

    public static int shape_go_ad_bg = 2131231529;

    public static int shape_go_pay_bg = 2131231530;

    private drawable() {
    }
  }

  public static final class id {
    /**
     * 防止重复点击ID
     */
    public static int click_debounce_action = 2131296527;

    public static int click_time_stamp = 2131296528;

    public static int immersion_status_bar_view = 2131296772;

    public static int ivBody = 2131296804;

    public static int ivCancel = 2131296805;

    public static int llBottom = 2131296913;

    public static int nav_status_bar = 2131297029;

    public static int tv1 = 2131297429;

    public static int tvCancel = 2131297447;

    public static int tvConfirm = 2131297458;

    private id() {
    }
  }

  public static final class layout {
    public static int dialog_ad_layout = 2131492993;

    public static int dialog_ad_or_pay_layout = 2131492994;

    public static int dialog_pay_layout = 2131493013;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ad_dialog_bg = 2131623974;

    public static int ic_delete = 2131624031;

    public static int ic_delete_gray = 2131624032;

    public static int icon_pay_close_pop = 2131624076;

    public static int pop_payment_ad = 2131624126;

    public static int pop_payment_guide = 2131624127;

    private mipmap() {
    }
  }

  public static final class string {
    /**
     * 再按一次退出应用
     */
    public static int base_app_exit_one_more_press = 2131820613;

    public static int default_loading = 2131820829;

    private string() {
    }
  }

  public static final class style {
    public static int StyleBaseDialog = 2131886546;

    private style() {
    }
  }
}
