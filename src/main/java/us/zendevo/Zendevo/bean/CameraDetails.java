/*
 * Holds one camera's connection settings: name, address, port, credentials and four integer type
 * fields. It can be sent through an Android Parcel. writeToParcel and readFromParcel must stay in
 * the same order: id, then the five strings, then the four ints. Any mismatch would shift every
 * later field when the object is rebuilt.
 */
package us.zendevo.Zendevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraDetails implements Parcelable {
	private int id;
	private String camName, ipAddress, port, usrName, password;
	/**
	 * Plain integer codes; the grid adapter branches on camStreamType and cameraVideoType when it
	 * builds snapshot URLs.
	 */
	private int camModelType,camStreamType,camIndex,cameraVideoType;
	public int getId() {
		return id;
	}

	public String getCamName() {
		return camName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * The port is kept as a string and joined into URLs unchanged.
	 */
	public String getPort() {
		return port;
	}

	public String getUsrName() {
		return usrName;
	}

	public String getPassword() {
		return password;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCamName(String camName) {
		this.camName = camName;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setUsrName(String usrName) {
		this.usrName = usrName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getCamModelType() {
		return camModelType;
	}

	public void setCamModelType(int camModelType) {
		this.camModelType = camModelType;
	}
	
	public int getCamStreamType() {
		return camStreamType;
	}

	public void setCamStreamType(int camStreamType) {
		this.camStreamType = camStreamType;
	}
	
	public int getCamIndex() {
		return camIndex;
	}

	public void setCamIndex(int camIndex) {
		this.camIndex = camIndex;
	}
	
	public int getCameraVideoType() {
		return cameraVideoType;
	}

	public void setCameraVideoType(int cameraVideoType) {
		this.cameraVideoType = cameraVideoType;
	}

	public CameraDetails() {

	}

	/**
	 * Without an id argument, id keeps its default of 0.
	 */
	public CameraDetails(String camName, String ipAddress, String port,
			String usrName, String password, int camModelType, int camStreamType, int camIndex, int cameraVideoType) {
		super();
		this.camName = camName;
		this.ipAddress = ipAddress;
		this.port = port;
		this.usrName = usrName;
		this.password = password;
		this.camModelType = camModelType;
		this.camStreamType = camStreamType;
		this.camIndex = camIndex;
		this.cameraVideoType = cameraVideoType;
	}

	public CameraDetails(int id, String camName, String ipAddress, String port,
			String usrName, String password, int camModelType, int camStreamType, int camIndex, int cameraVideoType) {
		super();
		this.id = id;
		this.camName = camName;
		this.ipAddress = ipAddress;
		this.port = port;
		this.usrName = usrName;
		this.password = password;
		this.camModelType = camModelType;
		this.camStreamType = camStreamType;
		this.camIndex = camIndex;
		this.cameraVideoType = cameraVideoType;
	}

	@Override
	public String toString() {
		return "CameraDetails [id=" + id + ", camName=" + camName
				+ ", ipAddress=" + ipAddress + ", port=" + port + ", usrName="
				+ usrName + ", password=" + password + ", camModelType="
				+ camModelType + ", camStreamType=" + camStreamType + ", camIndex="
				+ camIndex + ", cameraVideoType=" + cameraVideoType + "]";
	}

	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is ignored; every field is written in the same fixed order.
	 */
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeInt(id);
		dest.writeString(camName);
		dest.writeString(ipAddress);
		dest.writeString(port);
		dest.writeString(usrName);
		dest.writeString(password);
		dest.writeInt(camModelType);
		dest.writeInt(camStreamType);
		dest.writeInt(camIndex);
		dest.writeInt(cameraVideoType);
	}

	public CameraDetails(Parcel in) {
		readFromParcel(in);

	}

	/**
	 * The reads must mirror writeToParcel exactly, since a Parcel stores values only by position.
	 */
	private void readFromParcel(Parcel in) {
		// Reconstruct from the Parcel
		id = in.readInt();
		camName = in.readString();
		ipAddress = in.readString();
		port = in.readString();
		usrName = in.readString();
		password = in.readString();
		camModelType = in.readInt();
		camStreamType = in.readInt();
		camIndex = in.readInt();
		cameraVideoType = in.readInt();

	}

	/**
	 * Android looks up this field by name to rebuild CameraDetails objects from a Parcel. newArray
	 * returns an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<CameraDetails> CREATOR = new Parcelable.Creator<CameraDetails>() {
		public CameraDetails createFromParcel(Parcel in) {
			return new CameraDetails(in);
		}

		public CameraDetails[] newArray(int size) {
			return new CameraDetails[size];
		}
	};

}
