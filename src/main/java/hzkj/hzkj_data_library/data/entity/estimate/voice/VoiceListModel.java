/*
 * Pairs an audio path with an int duration. The no-argument constructor leaves path null and
 * duration 0, and the other constructor sets both.
 */
package hzkj.hzkj_data_library.data.entity.estimate.voice;

import java.io.Serializable;

public class VoiceListModel implements Serializable {
    /**
     * 音频存储地址
     **/
    public String path;
    /**
     * 音频时长
     **/
    public int duration;


    public VoiceListModel() {
    }

    public VoiceListModel(String _param_path, int _param_duration) {
        this.path = _param_path;
        this.duration = _param_duration;
    }

}
