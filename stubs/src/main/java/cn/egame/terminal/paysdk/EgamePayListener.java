package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Stand-in for the Egame billing SDK's result callback: EgamePay calls one of these per request.
 */
public interface EgamePayListener {
    void paySuccess(Map params);

    void payFailed(Map params, int errorInt);

    void payCancel(Map params);
}
