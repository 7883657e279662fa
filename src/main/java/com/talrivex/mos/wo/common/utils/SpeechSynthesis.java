/*
 * Speaks text aloud through the iFlytek cloud synthesizer. An instance stores the voice, volume,
 * speed, text and listener that its setters change. beginSpeak creates a fresh synthesizer, copies
 * those settings into it as string parameters and starts speaking; stopSpeak halts that same
 * synthesizer. The static speak call ignores instance settings and uses a fixed female Mandarin
 * voice at slow speed and medium volume, with no listener.
 */
package com.talrivex.mos.wo.common.utils;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * <pre>
 * Description: 语音合成。
 * 
 * 语音合成(Text To Speech，TTS)技术能够自动将任意文字实时转换为连续的自然语音。
 * 通过讯飞语音库实现在线语音合成播报。
 * </pre>
 */
public class SpeechSynthesis {
    /**
     * Only beginSpeak assigns this, and it is replaced on every call. stopSpeak therefore must
     * come after a beginSpeak, and it only stops the most recent one.
     */
    private SpeechSynthesizer mTts;
    /**
     * 合成声音类型
     */
    private String voiceType = SpeechVoiceType.Mandarin_Women.toString();
    /**
     * 合成声音音量
     */
    private int voiceVolume = SpeechVoiceVolume.Medium.toInt();
    /**
     * 合成声音语速
     */
    private int voiceSpeed = SpeechVoiceSpeed.Normal.toInt();

    /**
     * Placeholder text that is spoken if no content is set before beginSpeak.
     */
    private String content = "请在代码中设置播报内容";

    private String path = null;

    /**
     * Passed straight to startSpeaking. It may stay null, as it does in the static speak call.
     */
    private SynthesizerListener mSynListener = null;

    private Context context;

    public SpeechSynthesis(Context context) {
        this.context = context;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param content 语音合成内容
     * @param type 语音合成音色类型选择
     */
    public SpeechSynthesis(Context context, String content, SpeechVoiceType type) {
        this.context = context;
        this.content = content;
        // type must be non-null because toString is called on it immediately; the same holds for
        // the three enum setters.
        this.voiceType = type.toString();
    }

    /**
     * 语音合成音色类型选择
     *
     * @param type 合成声音类型
     */
    public void setVoiceType(SpeechVoiceType type) {
        // Setters only change stored values. A synthesizer that is already speaking is unaffected
        // until the next beginSpeak reads them.
        this.voiceType = type.toString();
    }

    /**
     * 设置音量
     *
     * @param volume 音量大小
     */
    public void setVoiceVolume(SpeechVoiceVolume volume) {
        this.voiceVolume = volume.toInt();
    }

    /**
     * 语音合成语速设置
     *
     * @param speed 语速
     */
    public void setVoiceSpeed(SpeechVoiceSpeed speed) {
        this.voiceSpeed = speed.toInt();
    }

    /**
     * 设置语音合成内容
     *
     * @param content 语音合成内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 合成监听器
     *
     * @param synListener 合成监听
     */
    public void setmSynListener(SynthesizerListener synListener) {
        this.mSynListener = synListener;
    }

    /**
     * 合成声音音量
     */
    public enum SpeechVoiceVolume {
        Small(60), Medium(80), Large(100);
        final int volume;

        SpeechVoiceVolume(int volume) {
            this.volume = volume;
        }

        public int toInt() {
            return volume;
        }
    }

    /**
     * 合成声音语速
     */
    public enum SpeechVoiceSpeed {
        Slow(30), Normal(40), Quick(50);
        final int speed;

        SpeechVoiceSpeed(int speed) {
            this.speed = speed;
        }

        public int toInt() {
            return speed;
        }
    }

    /**
     * 合成声音类型
     */
    public enum SpeechVoiceType {
        /**
         * 普通话女生
         */
        Mandarin_Women("vixy"),
        /**
         * 普通话男生
         */
        Mandarin_Men("vixf"),
        /**
         * 山西话
         */
        ShanXiHua("vixying"),
        /**
         * 粤语
         */
        YueYu("vixm"),
        /**
         * 四川话
         */
        SiChuanHua("vixr"),
        /**
         * 东北话
         */
        DongBeiHua("vixyun");
        final String type;

        SpeechVoiceType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Returns the engine voice name rather than the constant's name, because that is what
            // beginSpeak and speak pass as voice_name.
            return type;
        }
    }

    /**
     * 语音合成
     */
    public void beginSpeak() {
        // 创建合成对象
        mTts = SpeechSynthesizer.createSynthesizer(context, null);
        // 设置参数：云端
        mTts.setParameter("voice_name", voiceType);
        // Concatenating an empty string turns the integers into the string form setParameter
        // takes; for example, Normal speed becomes "40".
        mTts.setParameter("speed", voiceSpeed + "");
        mTts.setParameter("volume", voiceVolume + "");
        mTts.setParameter("engine_type", "cloud");
        mTts.startSpeaking(content, mSynListener);

    }

    /**
     * 语音合成停止
     */
    public void stopSpeak() {
        mTts.stopSpeaking();
    }

    /**
     * 语音合成
     * @param content 语音合成内容
     */
    public static void speak(Context context, String content) {
        // 创建合成对象
        SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context, null);
        // 设置参数：云端
        mTts.setParameter("voice_name", SpeechSynthesis.SpeechVoiceType.Mandarin_Women.toString());
        mTts.setParameter("speed", SpeechSynthesis.SpeechVoiceSpeed.Slow.toInt() + "");
        mTts.setParameter("volume", SpeechSynthesis.SpeechVoiceVolume.Medium.toInt() + "");
        mTts.setParameter("engine_type", "cloud");
        // The synthesizer is a local variable, so no caller keeps a handle that could stop this
        // playback.
        mTts.startSpeaking(content, null);
    }
}
