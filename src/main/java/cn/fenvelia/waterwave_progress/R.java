package cn.fenvelia.waterwave_progress;

public final class R {
  private R() {}

  public static final class attr {
    public static final int fontSize = 2130969057;

    public static final int maxProgress = 2130969248;

    public static final int progress = 2130969344;

    public static final int progress2WaterWidth = 2130969345;

    public static final int progressBgColor = 2130969348;

    public static final int progressColor = 2130969349;

    public static final int progressWidth = 2130969350;

    public static final int showNumerical = 2130969699;

    public static final int showProgress = 2130969701;

    public static final int textColor = 2130969913;

    public static final int waterWaveBgColor = 2130970037;

    public static final int waterWaveColor = 2130970038;

    private attr() {}
  }

  public static final class color {
    public static final int bg = 2131099695;

    private color() {}
  }

  public static final class styleable {
    public static final int[] WaterWaveProgress = { 2130969057, 2130969248, 2130969344, 2130969345, 2130969348, 2130969349, 2130969350, 2130969699, 2130969701, 2130969913, 2130970037, 2130970038 };

    public static final int WaterWaveProgress_fontSize = 0;

    public static final int WaterWaveProgress_maxProgress = 1;

    public static final int WaterWaveProgress_progress = 2;

    public static final int WaterWaveProgress_progress2WaterWidth = 3;

    public static final int WaterWaveProgress_progressBgColor = 4;

    public static final int WaterWaveProgress_progressColor = 5;

    public static final int WaterWaveProgress_progressWidth = 6;

    public static final int WaterWaveProgress_showNumerical = 7;

    public static final int WaterWaveProgress_showProgress = 8;

    public static final int WaterWaveProgress_textColor = 9;

    public static final int WaterWaveProgress_waterWaveBgColor = 10;

    public static final int WaterWaveProgress_waterWaveColor = 11;

    private styleable() {}
  }
}
