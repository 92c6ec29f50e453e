package com.sellenex.discovery.shopping;

/**
 * The points mall's lucky-draw page as IntegralMall's "抽奖" button opens it: the draw screen of
 * IntegralMallLuckDraw (prize tabs, the draw dialog and its result).
 */
public class IntegralMallLuckDrawList extends IntegralMallLuckDraw {
}
