package us.zendevo.Zendevo.updater;

/**
 * The updater of the camera grid's cell 4.
 */
public class UIUpdater4 extends UIUpdater {

	public UIUpdater4(Runnable uiUpdater) {
		super(uiUpdater);
	}
}
