package com.L2.changemyvoice;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.download.ResourceIds;
import app.download.SplashActivity;

public class MainActivity extends Activity
{
    /**
     * Candidate playback rates. Nothing reads this array; playback uses the rates chosen from the
     * spinner label instead.
     */
    Integer[] sampleRates = {6050, 8500, 11025, 16000, 22050, 32000, 37800, 44056, 44100};
    /**
     * Shared with the recording thread. Setting it to false ends the capture loop and closes the
     * file.
     */
    public static volatile Boolean recording;
    /**
     * The last capture thread started; the next one waits for it to close the file.
     */
    static Thread recordThread;

    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Static so that onDestroy can release whichever track was played last.
     */
    static AudioTrack audioTrack;

    ImageView playbackButton;
    ImageView startButton;
    ImageView logoView;
    static Spinner frequencySpinner;
    //The File we're working with in the application.
    static File pcmFile = new File(Environment.getExternalStorageDirectory(), "test.pcm");

    /**
     * Calls finish() after the default back handling so the activity is closed.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Build the options in the same order as the sample-rate checks in the playback listener.
        setContentView(ResourceIds.LayoutIds.act_main);

        final String[] options = {
                getApplicationContext().getString(ResourceIds.StringIds.vamp),
                getApplicationContext().getString(ResourceIds.StringIds.slow_motion),
                getApplicationContext().getString(ResourceIds.StringIds.robot),
                getApplicationContext().getString(ResourceIds.StringIds.normal),
                getApplicationContext().getString(ResourceIds.StringIds.chipmunk),
                getApplicationContext().getString(ResourceIds.StringIds.funny),
                getApplicationContext().getString(ResourceIds.StringIds.bee),
                getApplicationContext().getString(ResourceIds.StringIds.elephent),
        };

        startButton = (ImageView) findViewById(ResourceIds.ViewIds.startrec);
        logoView = (ImageView) findViewById(ResourceIds.ViewIds.imageView3);
        playbackButton = (ImageView) findViewById(ResourceIds.ViewIds.playback);

        // Each tap opens SplashActivity and starts a new thread that overwrites test.pcm from the
        // microphone once the capture before it has stopped.
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(getApplicationContext(), SplashActivity.class);
                startActivity(i);
                final Thread previous = recordThread;
                recordThread = new Thread(new Runnable() {


                    @Override
                    public void run() {
                        try {
                            if (previous != null)
                                previous.join();
                        } catch (InterruptedException e) {
                            return;
                        }
                        recording = true;


                        //Write the output to this file.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "test.pcm");

                        // Samples are always captured at 11025 Hz, 16-bit mono. The same rate is
                        // the "normal" playback choice, so only the other choices change pitch and
                        // speed.
                        try {

                            //Open the file
                            file.createNewFile();
                            FileOutputStream fos = new FileOutputStream(file);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            DataOutputStream dos = new DataOutputStream(bos);

                            //Set up a buffer
                            int bufferSize = AudioRecord.getMinBufferSize(11025, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                            // The buffer is sized in shorts from a byte count, so it holds at
                            // least as many samples as one minimum read needs.
                            short[] buffer = new short[bufferSize];

                            //Set up a new instance of AudioRecord
                            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 11025, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

                            //Start recording
                            audioRecord.startRecording(); //Start the recording

                            // read returns the number of shorts filled, or a negative error code.
                            // A negative value skips the write loop.
                            int bufferReadResult;

                            //Loop while recording is true.
                            try {
                                while (recording) {
                                    //Read the buffer
                                    bufferReadResult = audioRecord.read(buffer, 0, bufferSize);

                                    //Write the buffer to an allocated part of the file.
                                    for (int i = 0; i < bufferReadResult; i++)
                                        dos.writeShort(buffer[i]);
                                }
                            } finally {
                                // Once recording is false, or a write has failed, the microphone is
                                // stopped and released, and closing dos flushes the buffered bytes to
                                // the file.
                                audioRecord.stop();
                                audioRecord.release();
                                dos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                recordThread.start();
            }
        });
        // Plays test.pcm back at a rate chosen by label. Played at 22050 Hz, the 11025 Hz
        // recording runs twice as fast and one octave higher.
        playbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A recording needs at least one whole sample to play.
                if(pcmFile.exists() && pcmFile.length() > 1)
                {
                    int audioLength;
                    String selected = (String) frequencySpinner.getSelectedItem();

                    int sampleRate=0;

                    //Read the file into the audioData array.
                    pcmFile = new File(Environment.getExternalStorageDirectory(), "test.pcm");
                    // The file holds 2 bytes per sample, so 44100 bytes gives 22050 shorts.
                    audioLength = (int) (pcmFile.length()/2);
                    short[] audioData = new short[audioLength];

                    try {
                        //Open a stream and a buffered stream
                        InputStream baseStream = new FileInputStream(pcmFile);
                        BufferedInputStream bufferedStream = new BufferedInputStream(baseStream);
                        DataInputStream dStream = new DataInputStream(bufferedStream);

                        //Populate audioData with all values from the file
                        int i = 0;
                        // writeShort and readShort are both big-endian, so samples read back the
                        // same as they were written.
                        // Only the samples counted above are read, although a running capture may
                        // still be appending to the file.
                        while (dStream.available() > 0 && i < audioLength) {
                            audioData[i] = dStream.readShort();
                            i++;
                        }
                        dStream.close();

                        //Find out what sample rate we're using.
                        if(selected.equals(getString(ResourceIds.StringIds.vamp)))
                            sampleRate = 5000;
                        // Each label maps to one rate. Rates below 11025 slow the sound down and
                        // lower its pitch; rates above it speed the sound up and raise its pitch.
                        if(selected.equals(getString(ResourceIds.StringIds.slow_motion)))
                            sampleRate=6050;
                        if(selected.equals(getString(ResourceIds.StringIds.robot)))
                            sampleRate = 8500;
                        if(selected.equals(getString(ResourceIds.StringIds.normal)))
                            sampleRate=11025;
                        if(selected.equals(getString(ResourceIds.StringIds.chipmunk)))
                            sampleRate = 16000;
                        if(selected.equals(getString(ResourceIds.StringIds.funny)))
                            sampleRate = 22050;

                        if(selected.equals(getString(ResourceIds.StringIds.bee)))
                            sampleRate = 41000;
                        if(selected.equals(getString(ResourceIds.StringIds.elephent)))
                            sampleRate = 30000;


                        //Initialize the AudioTrack class, releasing the one played before.
                        if (audioTrack != null)
                            audioTrack.release();
                        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, audioLength, AudioTrack.MODE_STREAM);
                        // The track is started first. In stream mode, write then pushes the whole
                        // recording and blocks until it is queued, so it runs on its own thread.
                        audioTrack.play();
                        final AudioTrack track = audioTrack;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                track.write(audioData, 0, audioLength);
                            }
                        }).start();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        frequencySpinner = (Spinner) findViewById(ResourceIds.ViewIds.frequency);
        this.spinnerAdapter = new ArrayAdapter<String>(MainActivity.this,
                android.R.layout.simple_spinner_item, options);
        this.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frequencySpinner.setAdapter(spinnerAdapter);

        logoView.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the flag ends any running capture thread's loop so it can stop and close its file.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        //Stop recording and release the AudioTrack.
        recording = false;
        if (audioTrack != null)
            audioTrack.release();
    }

}
