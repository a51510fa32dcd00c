/*
 * Sends each camera command as an HTTP GET to the given URL. All five methods share one static
 * task, and each call cancels the previous task before starting a new one.
 */
package us.zendevo.Zendevo.controls;

public class CameraController {
	
	/**
	 * Holds the most recently started request. It is null until the first command is sent.
	 */
	static HttpGetDemo demo;
	public static String TAG="CameraController";
	public static void zoomin(String url){
		if(demo!=null)
			demo.cancel(true);
		demo = new HttpGetDemo();
		demo.execute(url);
	}
	public static void zoomout(String url){
		if(demo!=null)
			demo.cancel(true);
		demo = new HttpGetDemo();
		demo.execute(url);
	}
	
	public static void setBrightness(String url){
		if(demo!=null)
			demo.cancel(true);
		demo = new HttpGetDemo();
		demo.execute(url);
	}
	
	public static void setContrast(String url){
		if(demo!=null)
			demo.cancel(true);
		demo = new HttpGetDemo();
		demo.execute(url);
	}
	
	public static void ptzMove(String url){
		if(demo!=null)
			demo.cancel(true);
		demo = new HttpGetDemo();
		demo.execute(url);
	}
}
