/*
 * Lets the user pick a watch-face background from an online catalogue and pushes the chosen face's
 * files to a paired watch through the Wearable data layer. onCreate wires the views and starts
 * checkConnectionAndLoad, which fetches the catalogue through Retrofit and hands the reply to
 * CatalogueCallback. selectPosition stores the choice under one of four preference key families,
 * chosen by the is_animated and watch_type_digital flags. It then rebuilds frameUrls, and either
 * refreshes the preview or shows the loading dialog and launches IslamicSelectLoader. sendToWatch
 * packs every non-preview file of the selected folder into a data item. The shared state is the
 * flag preferences, urlStrList, watchFaceModels and lastSentPath.
 */
package velleza.islamaallahwatch.quranwatchface.activity

import adapter.IslamicPreviewAdapter
import ads.AdManager
import velleza.islamaallahwatch.quranwatchface.models.IslamicAnimatedWatchFacesModel
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.ApiService
import helpers.BackPressedCallback
import helpers.OnBackPressedHelper
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.gson.Gson
import contract.IslamicContract
import databinding.ActivitySelectBgBinding
import dialog.LoadingDialog
import files.downloadAssetsInBackground
import files.getFolderName
import files.isDownloaded
import files.reportDownloadError
import helper.CatalogueCallback
import helper.ConnectionCallback
import helper.DialogActionHandler
import helper.IslamicSelectLoader
import helper.PreviewLayoutListener
import helper.ResultListener
import helper.SelectBgClickListener
import helper.WatchDataReceiver
import helper.WatchFaceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import manager.IslamicBillingHelper
import manager.ShortcutHelper
import network.RetrofitClient
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import storage.isMediaDirAvailable
import utils.IslamicPreferences
import utils.LogUtils.log as logMessage
import utils.LogUtils.toast as showToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

/**
 * Fields are public and mutable, and several helper objects (click listeners, callbacks, the
 * loader and the receiver) receive this activity in their constructors.
 */
class IslamicSelectWatchBGActivity : AppCompatActivity() {
    companion object {
        /**
         * Fallback position used in onResume when a mode has no stored selection.
         */
        const val DEFAULT_POS = 0
    }

    lateinit var binding: ActivitySelectBgBinding

    /**
     * Holds this same activity and is assigned in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: IslamicSelectWatchBGActivity
    lateinit var islamicConnectionHelper: ShortcutHelper
    lateinit var islamicPreferenceBilling: IslamicPreferences
    var billingHelper: IslamicBillingHelper? = null
    /**
     * loadFrameUrls reads index 0 for animated faces and index 1 for static ones; inside each,
     * dir[0] is analog and dir[1] is digital. The list must be filled before selectPosition runs.
     */
    var watchFaceModels: MutableList<IslamicAnimatedWatchFacesModel> = java.util.ArrayList()

    val pendingUrls = ArrayList<String>()
    /**
     * Positions passed to selectPosition, onPositionClicked and updatePreviewList index this list
     * directly, so an out-of-range position throws.
     */
    val urlStrList = ArrayList<String>()
    /**
     * Cleared and refilled by loadFrameUrls with the URLs of the tag at the stored position.
     */
    val frameUrls = ArrayList<String>()
    var previewAdapter: IslamicPreviewAdapter? = null

    var progressDialogHelper: LoadingDialog? = null
    var isLoading = false
    var isApplying = false
    /**
     * Job started by selectPosition when the chosen face is not on disk yet; it runs in
     * lifecycleScope, so it is cancelled when the activity is destroyed.
     */
    var loadJob: Job? = null

    lateinit var currentFolder: String

    /**
     * Per-mode positions that onResume recomputes from preferences plus selectedPosOffset for
     * premium users.
     */
    var staticAnalogSelectedPos = 0
    var staticDigitalSelectedPos = 0
    var animatedAnalogSelectedPos = 0
    var animatedDigitalSelectedPos = 0
    var spareSelectedPos = 0
    var spareOffset = 0
    var selectedPosOffset = 0
    /**
     * Only updated from the success listener in sendToWatch, so a send that fails can be retried
     * with the same path.
     */
    var lastSentPath: String = ""

    /**
     * onResume refreshes the previews only once previewWidth is above 0, which means after
     * something has assigned the measured size.
     */
    var previewWidth = 0
    var previewHeight = 0
    var hasPendingSend = false

    /**
     * registerForActivityResult must be called before the activity reaches STARTED; as a field
     * initializer it runs during construction.
     */
    val galleryLauncher =
        registerForActivityResult(IslamicContract(), ResultListener(0, this))

    val dataReceiver = WatchDataReceiver(0, this)

    /**
     * Returns whatever folder path the download task wrote into destPath. It is still returned
     * after a failure, once reportDownloadError has run on the main thread.
     */
    suspend fun downloadAssets(list: ArrayList<String>): String {
        // Shared with the download tasks, which fill in the resulting folder path
        val destPath = Ref.ObjectRef<String>()
        // Ref holders let the withContext block and the progress lambda change these locals. If
        // downloadAssetsInBackground throws, the assignment below never happens and this initial
        // value is what gets returned.
        destPath.element = ""
        val downloadCount = Ref.IntRef()
        // Starts at 1 and is raised once per progress callback from the download task; it is not
        // returned.
        downloadCount.element = 1
        try {
            // Suspends the caller while the download runs on the IO dispatcher, so the main thread
            // is not blocked.
            withContext(Dispatchers.IO) {
                destPath.element = downloadAssetsInBackground(list, this@IslamicSelectWatchBGActivity) { downloadCount.element++ }
            }
        } catch (e: Exception) {
            logMessage(this, "json", " download assets error :: " + e.message)
            // Error reporting is switched to the main dispatcher before calling
            // reportDownloadError.
            withContext(Dispatchers.Main) { reportDownloadError(destPath.element, this@IslamicSelectWatchBGActivity) }
        }
        return destPath.element
    }

    fun hideLoading() {
        binding.shimmerView.animate().alpha(0f).setDuration(1000)
        binding.shimmerView.stopShimmer()
        binding.shimmerView.visibility = View.GONE
    }


    fun selectPosition(position: Int) {
        // The two flags pick one of four key families. For example, is_animated true with
        // watch_type_digital false writes animated_analog_selected_folder_name and
        // animated_analog_selected_pos.
        val isAnimated = islamicPreferenceBilling.preferences.getBoolean("is_animated", false)
        val isDigital = islamicPreferenceBilling.preferences.getBoolean("watch_type_digital", false)

        val path = urlStrList[position]
        val file_name = getFolderName(context, path)
        // Stored whatever the current mode is.
        islamicPreferenceBilling.putInt("main_list_position", position)

        logMessage(this, "check123", " position :: $position")

        if (isAnimated) {
            if (isDigital) {
                islamicPreferenceBilling.putString("animate_digital_selected_folder_name", file_name)
                islamicPreferenceBilling.putInt("animated_digital_selected_pos", position)
            } else {
                islamicPreferenceBilling.putString("animated_analog_selected_folder_name", file_name)
                islamicPreferenceBilling.putInt("animated_analog_selected_pos", position)
            }
        } else {
            if (isDigital) {
                islamicPreferenceBilling.putString("static_digital_selected_folder_name", file_name)
                islamicPreferenceBilling.putInt("static_digital_selected_pos", position)
            } else {
                islamicPreferenceBilling.putString("static_analog_selected_folder_name", file_name)
                islamicPreferenceBilling.putInt("static_analog_selected_pos", position)
            }
        }

        // Must come after the putInt above, because loadFrameUrls reads the position that was just
        // stored.
        loadFrameUrls()

        // A face already on disk only refreshes the preview. Otherwise the dialog gets action code
        // 1 and the loader coroutine is started; progressDialogHelper is non-null once onCreate
        // has run.
        if (isDownloaded(context, path)) {
            updateApplyButton()
        } else {
            progressDialogHelper!!.actionHandler = DialogActionHandler(this, 1)
            progressDialogHelper!!.dialog?.show()
            loadJob = lifecycleScope.launch(block = IslamicSelectLoader(this, null))
        }
    }


    fun checkConnectionAndLoad() {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Counts as online only when the active network is connected and also reports
        // NET_CAPABILITY_VALIDATED. A connected network that has not been validated shows the
        // no-internet view.
        val isConnected = if (manager.activeNetworkInfo != null && manager.activeNetworkInfo!!.isConnected) {
            val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            false
        }
        if (isConnected) {
            binding.scrollView.visibility = View.VISIBLE
            // The pro button is shown only to users who are not premium.
            if (islamicPreferenceBilling.isPremium()) {
                binding.imgPro.visibility = View.GONE
            } else {
                binding.imgPro.visibility = View.VISIBLE
            }
            binding.noInternet.visibility = View.GONE
            binding.noInternet.visibility = View.GONE
            binding.dataNotFound.visibility = View.GONE

            binding.shimmerView.animate().alpha(1f).setDuration(1000)

            binding.shimmerView.startShimmer()
            binding.shimmerView.visibility = View.VISIBLE

            // The Retrofit instance is built once and kept in RetrofitClient.retrofit, so later
            // calls reuse the same client and base URL.
            if (RetrofitClient.retrofit == null) {
                val client = OkHttpClient.Builder()
                    .addInterceptor(HttpLoggingInterceptor())
                    .build()
                RetrofitClient.retrofit = Retrofit.Builder()
                    .baseUrl("https://backend.example")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(Gson()))
                    .build()
            }
            val retrofit = RetrofitClient.retrofit!!
            // enqueue runs the request asynchronously; CatalogueCallback receives the result
            // together with this activity.
            retrofit.create(ApiService::class.java).getWatchFaceData("YOUR_API_KEY").enqueue(CatalogueCallback(3, this))
        } else {
            binding.scrollView.visibility = View.GONE
            binding.imgPro.visibility = View.GONE
            binding.noInternet.visibility = View.VISIBLE
        }
    }

    fun sendToWatch(path: String) {
        // Sending the path that was last sent successfully is skipped with a toast.
        if (lastSentPath == path) {
            showToast(this, "Already applied")
            return
        }
        logMessage(this, "datasend", "path  :: $path")

        // Everything is put under the fixed data path /butterfly: the mode flags, one asset per
        // face file and a timestamp.
        val toSend = PutDataMapRequest.create("/butterfly").run {
            val isAnimated = islamicPreferenceBilling.preferences.getBoolean("is_animated", false)
            val isDigital = islamicPreferenceBilling.preferences.getBoolean("watch_type_digital", false)
            logMessage(this@IslamicSelectWatchBGActivity, "datasend", " isDigital :: $isDigital")
            logMessage(this@IslamicSelectWatchBGActivity, "datasend", " isAnimated :: $isAnimated")

            dataMap.putBoolean("is_animated", isAnimated)
            dataMap.putBoolean("is_digital", isDigital)
            addAssets(path, dataMap)

            // The current time makes each request differ from the previous item. The data layer
            // signals a change only when the item content differs, so re-sending identical files
            // still produces an update.
            dataMap.putLong("time", System.currentTimeMillis())
            asPutDataRequest()
        }

        // Two success listeners are attached. The second one records the path, so lastSentPath
        // changes only after the data layer accepts the item.
        Wearable.getDataClient(context).putDataItem(toSend).addOnSuccessListener(ResultListener(0, this))
            .addOnSuccessListener { lastSentPath = path }
    }

    /**
     * Uses the first available external media directory and falls back to a fixed path. Every file
     * in the folder except the preview files is read fully into memory and added as an asset named
     * after the file.
     */
    fun addAssets(path: String, dataMap: DataMap) {
        val folder = getFolderName(context, path)
        logMessage(this, "datasend", " folder :: $folder")
        var baseFile = File("/storage/emulated/0/Android/media/", folder)
        for (media_dir in externalMediaDirs) {
            if (isMediaDirAvailable(media_dir)) {
                baseFile = File(media_dir, folder)
                break
            }
        }
        val file = baseFile
        // File.list returns null when the path is not a directory or cannot be read. In that case
        // no assets are added and the item carries only the flags and the time.
        val parent = file.list()
        if (parent != null) {
            if (parent.isNotEmpty()) {
                logMessage(this, "datasend", " list :: ${parent.size}")
                // Worked out from the folder name (a case-sensitive Animated), not from the
                // is_animated preference. For such a folder, w_preview.gif and w_animation are
                // skipped; otherwise only w_thumb.webp is skipped.
                val is_animated = folder.contains("Animated")
                for (i in parent) {
                    val name = File(file, i).absolutePath
                    logMessage(
                        this@IslamicSelectWatchBGActivity,
                        "datasend",
                        if (is_animated) "animated analog name :: i - $i" else "static analog name :: i - $i"
                    )
                    // Preview files are not sent to the watch
                    val isPreviewFile = if (is_animated) {
                        i == "w_preview.gif" || i == "w_animation"
                    } else {
                        i == "w_thumb.webp"
                    }
                    if (!isPreviewFile) {
                        val source = FileInputStream(File(name))
                        val outputStream = ByteArrayOutputStream()
                        // Copies in 4096-byte chunks until read returns -1 at end of file.
                        val buffer = ByteArray(4096)
                        while (true) {
                            val bytesRead = source.read(buffer)
                            if (bytesRead == -1) {
                                break
                            }
                            outputStream.write(buffer, 0, bytesRead)
                        }
                        source.close()
                        val toByteArray = outputStream.toByteArray()
                        // The asset key is the file name, and names are unique within one
                        // directory.
                        dataMap.putAsset(i, Asset.createFromBytes(toByteArray))
                    }
                }
            }
        }
    }

    fun updateApplyButton() {
        binding.include.txtApply.text = "Apply Theme"
        if (islamicPreferenceBilling.preferences.getBoolean("watch_type_digital", false)) {
            binding.include.digitalView.visibility = View.VISIBLE
            binding.include.analogView.visibility = View.GONE
        } else {
            binding.include.digitalView.visibility = View.GONE
            binding.include.analogView.visibility = View.VISIBLE
        }
        val isAnimated = islamicPreferenceBilling.preferences.getBoolean("is_animated", false)
        val isDigital = islamicPreferenceBilling.preferences.getBoolean("watch_type_digital", false)
        // Each mode pairs its folder-name key with a default free path that is used when nothing
        // is stored.
        val keys = if (isAnimated) {
            if (isDigital) "animate_digital_selected_folder_name" to "Animated/Digital watch/free/00_00"
            else "animated_analog_selected_folder_name" to "Animated/Analog watch/free/00_00"
        } else {
            if (isDigital) "static_digital_selected_folder_name" to "Static/Digital watch/free/00_00"
            else "static_analog_selected_folder_name" to "Static/Analog watch/free/00_00"
        }
        // Example: static analog with nothing stored gives Static/Analog watch/free/00_00. It
        // contains neither pro nor new, so a non-premium user sees no badge.
        val pathToSend: String = islamicPreferenceBilling.getString(keys.first, keys.second)

        if (islamicPreferenceBilling.isPremium()) {
            binding.include.txtApply.text = "Apply Theme"
            binding.include.imgProBadge.visibility = View.GONE
        } else if (pathToSend.contains("pro") || pathToSend.contains("new")) {
            binding.include.txtApply.text = "Apply Theme       "
            binding.include.imgProBadge.visibility = View.VISIBLE
        } else {
            binding.include.txtApply.text = "Apply Theme"
            binding.include.imgProBadge.visibility = View.GONE
        }
        // Rebinds the thumbnail list so it shows the new selection.
        previewAdapter?.notifyDataSetChanged()
        logMessage(this, "check", " selectedFolderPath ::${pathToSend}")
        if (isDigital) {
            binding.include.digitalView.visibility = View.VISIBLE
            binding.include.analogView.visibility = View.GONE
            WatchFaceHelper.loadDigitalPreview(pathToSend)
        } else {
            binding.include.digitalView.visibility = View.GONE
            binding.include.analogView.visibility = View.VISIBLE
            WatchFaceHelper.loadAnalogPreview(pathToSend)
        }
    }

    fun updatePreviewList() {
        // Takes the first four URLs, so urlStrList must hold at least four entries or the loop
        // throws.
        val itemsToShow = 4
        val urlsToSelect = ArrayList<String>()

        for (i in 0 until itemsToShow) {
            urlsToSelect.add(urlStrList[i])
        }
        previewAdapter!!.urlList = urlsToSelect
        previewAdapter!!.notifyDataSetChanged()
    }

    fun refreshPreviews() {
        // Both previews are resized to the measured size, whichever one is visible.
        WatchFaceHelper.init(this)
        if (islamicPreferenceBilling.preferences.getBoolean("watch_type_digital", false)) {
            binding.include.digitalView.visibility = View.VISIBLE
            binding.include.analogView.visibility = View.GONE
        } else {
            binding.include.digitalView.visibility = View.GONE
            binding.include.analogView.visibility = View.VISIBLE
        }
        WatchFaceHelper.resizeDigitalPreview(
            previewWidth,
            previewHeight,
            binding.include.imgPreview,
            binding.include.digitalView
        )
        WatchFaceHelper.resizeAnalogPreview(
            previewWidth,
            previewHeight,
            binding.include.imgPreview,
            binding.include.analogView
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectBgBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back presses go through this callback, which is given the ad container.
        OnBackPressedHelper.register(this, BackPressedCallback(this, binding.flAds, this, 1))
        context = this

        islamicConnectionHelper = ShortcutHelper(this)
        islamicPreferenceBilling = IslamicPreferences(this)
        billingHelper = IslamicBillingHelper(this)
        progressDialogHelper = LoadingDialog(this)

        // LocalBroadcastManager delivers only broadcasts sent inside this process with the SEND
        // action.
        val filter = IntentFilter("android.intent.action.SEND")
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(dataReceiver, filter)

        binding.include.imgPreview.viewTreeObserver.addOnGlobalLayoutListener(
            PreviewLayoutListener(0, this)
        )

        // Each listener gets an integer code (0 to 9 across the screen) that tells it which view
        // was tapped.
        binding.linDigital.setOnClickListener(SelectBgClickListener(this, 0))
        binding.linAnalog.setOnClickListener(SelectBgClickListener(this, 1))
        binding.imgMore.setOnClickListener(SelectBgClickListener(this, 2))
        binding.include.txtApply.setOnClickListener(SelectBgClickListener(this, 3))
        binding.imgPro.setOnClickListener(SelectBgClickListener(this, 4))
        binding.imgShare.setOnClickListener(SelectBgClickListener(this, 5))
        binding.relShortcut.setOnClickListener(SelectBgClickListener(this, 6))
        binding.relComplication.setOnClickListener(SelectBgClickListener(this, 7))

        // Every creation resets the mode to animated before the catalogue loads.
        islamicPreferenceBilling.putBoolean("is_animated", true)

        binding.txtRetry.setOnClickListener(SelectBgClickListener(this, 8))
        binding.txtRefresh.setOnClickListener(SelectBgClickListener(this, 9))

        // Starts the catalogue fetch, or shows the no-internet view.
        checkConnectionAndLoad()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(dataReceiver)
        billingHelper?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen scrolls back to the top.
        binding.scrollView.scrollY = 0
        val dialogHelper = progressDialogHelper
        if (dialogHelper != null) {
            // Skipped while the loading dialog is up or before the preview has been measured.
            if (dialogHelper.dialog?.isShowing != true && previewWidth > 0) {
                refreshPreviews()
            }
        }
        // For premium users, all four positions are recomputed as stored value plus
        // selectedPosOffset, but only the active mode is written back. Example: offset 2 and a
        // stored animated_analog_selected_pos of 3 in animated analog mode store 5.
        if (islamicPreferenceBilling.isPremium()) {
            binding.imgPro.visibility = View.GONE
            // Shift the stored positions by the premium offset
            val isAnimated = islamicPreferenceBilling.preferences.getBoolean("is_animated", false)
            val isDigital = islamicPreferenceBilling.preferences.getBoolean("watch_type_digital", false)
            animatedAnalogSelectedPos =
                islamicPreferenceBilling.preferences.getInt(
                    "animated_analog_selected_pos",
                    DEFAULT_POS
                ) + selectedPosOffset
            animatedDigitalSelectedPos =
                islamicPreferenceBilling.preferences.getInt(
                    "animated_digital_selected_pos",
                    DEFAULT_POS
                ) + selectedPosOffset
            staticAnalogSelectedPos =
                islamicPreferenceBilling.preferences.getInt(
                    "static_analog_selected_pos",
                    DEFAULT_POS
                ) + selectedPosOffset
            staticDigitalSelectedPos =
                islamicPreferenceBilling.preferences.getInt(
                    "static_digital_selected_pos",
                    DEFAULT_POS
                ) + selectedPosOffset

            if (isAnimated) {
                if (isDigital) {
                    islamicPreferenceBilling.putInt(
                        "animated_digital_selected_pos",
                        animatedDigitalSelectedPos
                    )
                } else {
                    islamicPreferenceBilling.putInt(
                        "animated_analog_selected_pos",
                        animatedAnalogSelectedPos
                    )
                }
            } else {
                if (isDigital) {
                    islamicPreferenceBilling.putInt("static_digital_selected_pos", staticDigitalSelectedPos)
                } else {
                    islamicPreferenceBilling.putInt("static_analog_selected_pos", staticAnalogSelectedPos)
                }
            }
        }
        // The curved text overlay is shown only when toggle_button_status is true.
        if (islamicPreferenceBilling.preferences.getBoolean(
                "toggle_button_status",
                false
            )
        ) {
            binding.include.curveTextView.visibility = View.VISIBLE
        } else {
            binding.include.curveTextView.visibility = View.GONE
        }

        // The corners default to 1 to 4. A negative stored value skips the setter, so that corner
        // keeps its current setting.
        val top_left = islamicPreferenceBilling.preferences.getInt("TOP_LEFT", 1)
        if (top_left >= 0) {
            binding.include.curveTextView.setTL(top_left)
        }
        val top_right =
            islamicPreferenceBilling.preferences.getInt("TOP_RIGHT", 2)
        if (top_right >= 0) {
            binding.include.curveTextView.setTR(top_right)
        }
        val bottom_left =
            islamicPreferenceBilling.preferences.getInt("BOTTOM_LEFT", 3)
        if (bottom_left >= 0) {
            binding.include.curveTextView.setBL(bottom_left)
        }
        val bottom_right =
            islamicPreferenceBilling.preferences.getInt("BOTTOM_RIGHT", 4)
        if (bottom_right >= 0) {
            binding.include.curveTextView.setBR(bottom_right)
        }

        val watch_complication_enabled =
            islamicPreferenceBilling.preferences.getBoolean(
                "toggle_button_complication_status",
                false
            )
        // Both face views get the same complication flag, whichever one is visible.
        binding.include.analogView.setComplicationStatus(watch_complication_enabled)
        binding.include.digitalView.setComplicationStatus(watch_complication_enabled)
        binding.include.analogView.reloadComplicationIcons()
        binding.include.digitalView.reloadIcons()

        // getDefaultAdapter returns null on devices without Bluetooth; the connection attempt is
        // made only when an adapter exists and is enabled.
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled) {
            islamicConnectionHelper.connect(this, ConnectionCallback(this, 1))
        }
    }

    fun onPositionClicked(position: Int) {
        val url = urlStrList[position]

        // Premium users can send any URL; others can send only URLs containing free. Any other URL
        // triggers the pro button's listener (code 4).
        if (islamicPreferenceBilling.isPremium() || url.contains("free")) {
            sendToWatch(url)
        } else {
            binding.imgPro.performClick()
        }
    }

    /**
     * Walks the catalogue tree for the current mode and fills frameUrls with the data URLs of the
     * tag whose overall index equals the stored position.
     */
    fun loadFrameUrls() {
        val isAnimated =
            islamicPreferenceBilling.getBoolean("is_animated", false)
        val isDigital = islamicPreferenceBilling.getBoolean("watch_type_digital", false)

        watchFaceModels[1].dir!![0].dir!!

        val dirTypes: List<IslamicAnimatedWatchFacesModel.DirType>
        val selectedPosKey: String
        if (isAnimated) {
            // Animated faces come from watchFaceModels[0]; within it, index 1 is digital and index
            // 0 is analog.
            val dirMains = watchFaceModels[0].dir!!
            if (isDigital) {
                dirTypes = dirMains[1].dir!!
                islamicPreferenceBilling.getString(
                    "animate_digital_selected_folder_name",
                    "Animated/Digital watch/free/00_00"
                )
                selectedPosKey = "animated_digital_selected_pos"
            } else {
                dirTypes = dirMains[0].dir!!
                islamicPreferenceBilling.getString(
                    "animated_analog_selected_folder_name",
                    "Animated/Analog watch/free/00_00"
                )
                selectedPosKey = "animated_analog_selected_pos"
            }
        } else {
            val dirMains = watchFaceModels[1].dir!!
            if (isDigital) {
                dirTypes = dirMains[1].dir!!
                islamicPreferenceBilling.getString(
                    "static_digital_selected_folder_name",
                    "Static/Digital watch/free/00_00"
                )
                selectedPosKey = "static_digital_selected_pos"
            } else {
                dirTypes = dirMains[0].dir!!
                islamicPreferenceBilling.getString(
                    "static_analog_selected_folder_name",
                    "Static/Analog watch/free/00_00"
                )
                selectedPosKey = "static_analog_selected_pos"
            }
        }

        // Defaults to the first tag when nothing is stored.
        val selectedPos = islamicPreferenceBilling.getInt(selectedPosKey, 0)

        frameUrls.clear()
        // Positions are counted across all tags of all types
        var tagPosition = 0
        for (dirType in dirTypes) {
            dirType.name
            for (dirTag in dirType.dir!!) {
                dirTag.name
                if (tagPosition == selectedPos) {
                    for (data in dirTag.dir!!) {
                        frameUrls.add(data.url)
                    }
                }
                tagPosition++
            }
        }
    }

    override fun onBackPressed() {
        // The ad back-press handler gets the first chance; only when it returns false does
        // finishAffinity close this activity and the ones below it in the task.
        if (!AdManager.getBackPressHandler(
                context
            ).handleBackPress(context, true)
        ) {
            finishAffinity()
        }
    }

}
