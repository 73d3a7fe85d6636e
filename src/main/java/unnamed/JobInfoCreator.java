package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralreno.oncon.data.JobInfo;

public final class JobInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createJobInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createJobInfoArray(size);
    }

	/**
	 * Fields must be read in the same order the JobInfo writer puts them: id, name, code, remark,
	 * then the fields the screens show.
	 */
	public JobInfo createJobInfo(Parcel in) {
		JobInfo result = new JobInfo();
		result.id = in.readString();
		result.name = in.readString();
		result.code = in.readString();
		result.remark = in.readString();
		result.label = in.readString();
		result.company = in.readString();
		result.position = in.readString();
		result.duration = in.readString();
		result.description = in.readString();
		result.content = in.readString();
		result.experience = in.readString();
		return result;
	}
	
	public JobInfo[] createJobInfoArray(int size) {
		return new JobInfo[size];
	}
}
