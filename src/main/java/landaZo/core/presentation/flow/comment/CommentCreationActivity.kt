/*
 * Runs the screen where a user writes a new comment, replies to one, or edits one, with text, a
 * nickname, labels, and one photo or GIF. onCreate reads the launch extras and passes them to
 * CommentViewModel through loadInitialState. It then wires listeners and LiveData observers, so
 * most view state flows back from the view model into views. Changes to text, nickname, media and
 * labels each call updateDraft, which caches the text, revalidates it and saves the nickname. A
 * created or auto-rejected comment opens the conversation and finishes. Back navigation either
 * leaves quietly or asks before discarding, depending on the text length.
 */
package landaZo.core.presentation.flow.comment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Typeface
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.giphy.sdk.core.models.Media
import sdk.common.gif.GifInfo
import sdk.common.gif.GifPreview
import sdk.common.gif.GiphyDialog
import sdk.common.gif.GiphyDialogCallback
import sdk.common.gif.GiphyDialogConfig
import sdk.common.gif.GiphyTheme
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.PermissionHelper
import landaZo.core.PermissionRequest
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.domain.model.CommentLabelsConfig
import landaZo.core.presentation.flow.conversation.ConversationActivity
import landaZo.core.utils.MediaFileHelper
import landaZo.core.utils.applyThemeBackground
import landaZo.core.utils.changeButtonColorDynamically
import landaZo.core.utils.getThemeId
import landaZo.core.utils.setStatusBarColor
import landaZo.core.utils.showAlertDialog
import landaZo.core.utils.showArticleImage
import landaZo.core.utils.showAvatarImage
import landaZo.core.utils.showLightStatusBar
import landaZo.core.view.CommentLabelView
import landaZo.core.view.CommentLabelsContainer
import landaZo.core.view.UserOnlineIndicatorView
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.domain.appenum.UserActionEventType

/**
 * Views are looked up by id each time they are used instead of being held in fields, so every
 * handler reads the current state of the inflated layout.
 */
internal class CommentCreationActivity : BaseMvvmActivity<CommentViewModel>(R.layout.comment_creation_activity) {

    /**
     * Set from the launch intent in onCreate. When true, a back press with short text opens the
     * pre-conversation screen and finishes, instead of the normal back behaviour.
     */
    private var isRedirectedFromPreConversation = false

    /**
     * Read once, on first use in onCreate. The cast is non-null, so the "userActionType" extra
     * that createIntent writes must be present.
     */
    private val userActionTypeLazy: UserActionEventType by lazy {
        intent?.getSerializableExtra("userActionType") as UserActionEventType
    }

    private fun getUserActionType(): UserActionEventType = userActionTypeLazy

    /**
     * Null unless the screen answers an existing comment. When present, the description is also
     * shown as reply-to text, and its body fills the quoted preview views.
     */
    private val replyCommentInfo: ReplyCommentInfo? by lazy {
        intent?.getParcelableExtra("reply comment info")
    }

    private fun getReplyInfo(): ReplyCommentInfo? {
        return replyCommentInfo
    }

    /**
     * Null unless editing. When present, its labels are preselected once the labels config
     * arrives, and the reply header shows the edit title instead of the add title.
     */
    private val editCommentInfo: EditCommentInfo? by lazy {
        intent?.getParcelableExtra("edit comment info")
    }

    private fun getEditInfo(): EditCommentInfo? {
        return editCommentInfo
    }

    private fun getSelectedLabelsCount(): Int = findViewById<CommentLabelsContainer>(R.id.commentLabelsContainer)
        .takeIf { it.visibility == View.VISIBLE }
        ?.selectedLabelsCount
        ?: 0

    private val permissionHelper = PermissionHelper()
    /**
     * The two codes must stay distinct, because onActivityResult tells a camera capture from a
     * gallery pick only by comparing them.
     */
    private val cameraRequestCode = 1
    private val galleryRequestCode = 2
    /**
     * One instance builds the camera intent and, on result, returns the photo path that
     * loadCameraPhoto decodes.
     */
    private val mediaHelper = MediaFileHelper()

    /**
     * Each access asks ViewModelProvider, which returns the same cached instance for this
     * activity, so all calls share one view model. The JvmName keeps this getter from clashing
     * with the getViewModel() override on the JVM.
     */
    val viewModel: CommentViewModel
        @JvmName("commentViewModel") get() = ViewModelProvider(this, viewModelFactory)[CommentViewModel::class.java]

    override fun getViewModel(): CommentViewModel = viewModel

    override fun getToolbarType(): ToolbarType = ToolbarType.DEPEND_ON_BRAND_COLOUR

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the viewModelFactory read by the viewModel
        // getter is ready before any view model access.
        LandaZoSdkManager.instance.coreComponent?.injectCommentActivity(this)
        super.onCreate(savedInstanceState)
        viewModel.uploadCachedMessageData()
        isRedirectedFromPreConversation =
            intent?.getBooleanExtra("extra_is_redirected_from_pre_conversation", false)
                ?: false
        var articleInfo: CreateCommentInfo? = null
        intent?.let {
            articleInfo = it.getParcelableExtra("create comment info")
        }
        // The action type and all three info objects go to the view model in one call; any of the
        // three info objects may be null.
        viewModel.loadInitialState(
            articleInfo,
            getUserActionType(),
            getReplyInfo(),
            getEditInfo()
        )
        applyTheme()
        setupClickListeners()
        // Watchers are attached before bindViewModel and updateNickname, so the setText calls
        // those make (cached text, edit content, stored nickname) also fire the watchers and call
        // updateDraft.
        setupTextWatchers()
        bindViewModel()
        setupNewDesignHeader()
        themeParams.applyThemeBackground(
            findViewById<ConstraintLayout>(R.id.landazo_core_cl_comment_activity_root),
            findViewById<View>(R.id.landazo_core_article_preview)
        )
        // The photo button is wired here rather than in setupClickListeners; it opens the
        // camera/gallery chooser dialog.
        findViewById<ImageView>(R.id.landazo_core_btn_photo)?.setOnClickListener {
            showImagePickerDialog()
        }

        updateNickname()
    }

    /**
     * Applies only to replies. It shows the compact header, hides the description, close button
     * and article preview, and re-anchors the content container below the new header.
     */
    private fun setupNewDesignHeader() {
        if (viewModel.isReply()) {
            findViewById<View>(R.id.comment_header_new_design).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.landazo_core_tv_description).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.landazo_core_close).setVisibility(View.GONE)
            findViewById<View>(R.id.landazo_core_article_preview).setVisibility(View.GONE)
            (findViewById<ConstraintLayout>(R.id.landazo_core_comment_content_container).getLayoutParams() as ConstraintLayout.LayoutParams).topToBottom =
                findViewById<View>(R.id.comment_header_new_design).getId()
            // The existing LayoutParams object is changed in place, which does not by itself start
            // a new layout pass, so one is requested here.
            findViewById<ConstraintLayout>(R.id.landazo_core_comment_content_container).requestLayout()
            updateTitle()
        }
    }

    private fun setupTextWatchers() {
        findViewById<EditText>(R.id.landazo_core_et_comment_text).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke and on every setText of this field. Each change reports
                // typing to the view model and refreshes the draft.
                viewModel.startUserTyping()
                updateDraft()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<View>(R.id.landazo_core_layout_comment_nickname).findViewById<EditText>(R.id.landazo_core_et_nickname)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Nickname edits do not report typing; they only refresh the draft, which
                    // saves the nickname.
                    updateDraft()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
    }

    /**
     * Shared refresh step after any draft change. It caches the current comment text and
     * revalidates it, which drives the post button through the validation LiveData. It then saves
     * whatever the nickname field holds, including a locked, prefilled nickname.
     */
    private fun updateDraft() {
        findViewById<EditText>(R.id.landazo_core_et_comment_text)?.text.toString().let {
            viewModel.cachedCommentValue(it)
            viewModel.validateFields(it)
        }
        viewModel.sharedPreferencesProvider.saveNickname(
            findViewById<View>(R.id.landazo_core_layout_comment_nickname).findViewById<EditText>(R.id.landazo_core_et_nickname).text.toString()
        )
    }

    private fun setupClickListeners() {
        findViewById<AppCompatButton>(R.id.landazo_core_btn_post)?.setOnClickListener {
            // Passes the text, the label ids, this activity and the theme to the view model, which
            // decides what follows. The label ids are null while the labels container is hidden.
            viewModel.onSignUpOrPostClicked(
                findViewById<EditText>(R.id.landazo_core_et_comment_text)
                    .text.toString(),
                getSelectedLabelIds(),
                this, themeParams
            )
        }
        // Both the close and back icons go through onBackPressed, so the same length check and
        // discard dialog apply to all three exits.
        findViewById<AppCompatImageView>(R.id.landazo_core_close)?.setOnClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(R.id.back_button)?.setOnClickListener { onBackPressed() }

        findViewById<ImageView>(R.id.landazo_core_btn_gif)?.setOnClickListener {
            // The keyboard is hidden before the GIF request. The picker itself is shown later by
            // the getShowGiphyFragmentLiveData observer.
            hideKeyboard()
            viewModel.openGifClicked()
        }
        findViewById<ImageView>(R.id.landazo_core_iv_remove_media_content)?.setOnClickListener {
            viewModel.removeImage()
            // After the image is removed, the draft is refreshed so validation sees the comment
            // without media.
            updateDraft()
        }


        val loginLayout = findViewById<View>(R.id.landazo_core_layout_comment_nickname)
        loginLayout.findViewById<Button>(R.id.login_button)
            .setOnClickListener {
                // The login button sits inside the nickname layout and starts the login flow with
                // that layout's context.
                viewModel.startLoginFlow(loginLayout.context, themeParams)
            }
    }

    private fun showImagePickerDialog() {
        val options = arrayOf<CharSequence>(
            getString(R.string.landazo_core_take_a_photo),
            getString(R.string.landazo_core_choose_from_library)
        )
        val builder = AlertDialog.Builder(this)
        // Item indices follow the order of the options array: 0 is the camera and 1 is the
        // gallery. Reordering the options needs the same change in this when.
        builder.setItems(options, DialogInterface.OnClickListener { dialogInterface: DialogInterface?, item: Int ->
            when (item) {
                0 -> openCamera()
                1 -> openGallery()
            }
        })
        builder.show()
    }

    private fun getSelectedLabelIds(): List<String>? {
        val labelsContainer = findViewById<CommentLabelsContainer>(R.id.commentLabelsContainer)
        // Returns null rather than an empty list when the container is hidden. This separates
        // "labels not offered" from "none selected" for the post calls.
        return if (labelsContainer.isVisible) {
            labelsContainer.getSelectedLabelIds()
        } else {
            null
        }
    }

    private fun openCamera() {
        // If the permission is missing, it is requested, and onRequestPermissionsResult resumes
        // the camera launch once the permission is granted.
        if (permissionHelper.hasPermission(this, PermissionRequest.CREATE_COMMENT_CAMERA)) {
            launchCameraIntent()
        } else {
            permissionHelper.requestPermission(this, PermissionRequest.CREATE_COMMENT_CAMERA)
        }
    }

    private fun launchCameraIntent() {
        val takePictureIntent = mediaHelper.createCameraIntent(this)
        try {
            // Any exception from starting the camera, such as ActivityNotFoundException when
            // nothing handles the intent, is printed, and the tap then has no visible effect.
            startActivityForResult(takePictureIntent, cameraRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openGallery() {
        // The gallery path has no permission check here; it goes straight to a chooser around the
        // helper's gallery intent.
        launchGalleryChooser()
    }

    private fun launchGalleryChooser() {
        startActivityForResult(
            Intent.createChooser(mediaHelper.getGalleryIntent(), ""),
            galleryRequestCode
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request is handled. If the helper has no code for it, or the code
        // differs, the result is passed only to super.
        val permissionRequestCode = permissionHelper.requestCodes[PermissionRequest.CREATE_COMMENT_CAMERA]
        if (permissionRequestCode != null && requestCode == permissionRequestCode) {
            // An interrupted request delivers an empty grantResults and is ignored.
            if (grantResults.isEmpty()) return
            // The camera opens only when every requested permission was granted; a partial grant
            // falls through to the rationale check.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                launchCameraIntent()
                return
            }
            // None of the denied permissions may be asked for again
            if (permissions.all { !shouldShowRequestPermissionRationale(it) }) {
                permissionHelper.showRationale(this, PermissionRequest.CREATE_COMMENT_CAMERA)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // resultCode is not checked. The loaders themselves stop when no photo file decodes or
        // when no result intent arrives.
        if (requestCode == cameraRequestCode) {
            loadCameraPhoto()
        } else if (requestCode == galleryRequestCode) {
            loadGalleryPhoto(intent)
        }
    }

    /**
     * Decodes the full-size file at the helper's path and does nothing if decoding returns null.
     * It rotates the bitmap by the EXIF orientation before showing it.
     */
    private fun loadCameraPhoto() {
        val bitmap: Bitmap? = BitmapFactory.decodeFile(mediaHelper.getCameraPhotoPath())
        if (bitmap != null) {
            val exif = mediaHelper.getCameraPhotoPath()?.let { ExifInterface(it) }
            val orientation: Int? =
                exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val matrix = Matrix()
            // For example, a 4000x3000 capture tagged ORIENTATION_ROTATE_90 becomes a 3000x4000
            // bitmap. Normal, flipped or missing tags leave the identity matrix, so the size is
            // unchanged.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }
            val rotated = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width,
                bitmap.height, matrix, true
            )
            showImageBitmap(rotated)
        }
    }

    private fun loadGalleryPhoto(intent: Intent?) {
        intent?.let {
            try {
                val uri = it.data
                try {
                    // Loads the picked image at full resolution on the calling thread. A null uri
                    // or an unreadable image ends in the catch and is only printed.
                    val bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri)
                    showImageBitmap(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shared by the camera and gallery paths. It reveals the image and its remove button, gives
     * the bitmap to the view model, and refreshes the draft so validation counts the media.
     */
    private fun showImageBitmap(bitmap: Bitmap) {
        findViewById<AppCompatImageView>(R.id.landazo_core_iv_content_image)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.landazo_core_iv_remove_media_content)?.visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.landazo_core_iv_content_image)?.setImageBitmap(bitmap)
        viewModel.setImage(bitmap)
        updateDraft()
    }

    private fun updateNickname() {
        val nicknameEditText =
            findViewById<View>(R.id.landazo_core_layout_comment_nickname).findViewById<EditText>(
                R.id.landazo_core_et_nickname
            )
        val nickname = viewModel.getNickname()
        // A stored nickname locks the field and shows it in bold; with none, the field stays
        // editable in the normal weight. The setText fires the nickname watcher, which saves the
        // same value again.
        nicknameEditText.isEnabled = nickname.isEmpty()
        nicknameEditText.setText(nickname)
        nicknameEditText.typeface =
            if (nickname.isEmpty()) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
    }

    private fun parseHtml(htmlText: String): Spanned {
        // API 24 and above use the flags overload; older versions use the single-argument form.
        // Both parse in legacy mode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(htmlText)
        }
    }

    private fun setPostButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.landazo_core_btn_post)?.isEnabled = enabled
    }

    override fun onBackPressed() {
        val editText = findViewById<EditText>(R.id.landazo_core_et_comment_text)
        // The threshold counts characters. With 9 characters the screen closes and the cached text
        // is cleared; with 10 or more the discard dialog is shown instead.
        if (editText.text.length >= 10) {
            showDiscardDialog()
        } else {
            hideKeyboard()
            viewModel.cachedCommentValue("")
            if (isRedirectedFromPreConversation) {
                // postId must be non-null here, because the !! throws otherwise. The redirect
                // replaces this screen rather than popping back.
                startActivity(ConversationActivity.redirectToPreConversationIntent(this, postId!!))
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * On confirm, the current text is cached rather than cleared before finishing, unlike the
     * short-text path. finish() also skips the pre-conversation redirect.
     */
    private fun showDiscardDialog() {
        showAlertDialog(
            titleId = R.string.landazo_core_discard_comment_title,
            messageId = R.string.landazo_core_discard_comment_message,
            onPositive = {
                hideKeyboard()
                viewModel.cachedCommentValue(findViewById<EditText>(R.id.landazo_core_et_comment_text).text.toString())
                finish()
            },
            positiveButtonTextId = R.string.landazo_core_discard,
            themeId = themeParams.getThemeId(this)
        )
    }

    private fun applyTheme() {
        // In dark mode, the status bar takes the theme's dark colour; otherwise, it switches to
        // light status-bar styling.
        if (themeParams.isDarkModeEnabled(this)) {
            setStatusBarColor(themeParams.darkColor)
        } else {
            showLightStatusBar()
        }
    }

    private fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(
                (currentFocus ?: View(this)).windowToken,
                0
            )
    }

    private fun bindViewModel() {
        // The brand colour drives both the post button and the login button text.
        observe(viewModel.brandColorLiveData) { color ->
            setPostButtonColor(color)
        }

        // The created comment must be non-null. The conversation opens with the original action
        // type, and this screen finishes so back does not return to it.
        observe(viewModel.getCommentCreatedOrReplyLiveData()) { comment ->
            startActivity(
                ConversationActivity.afterCommentCreatedIntent(
                    this,
                    postId!!,
                    getUserActionType(),
                    comment!!
                )
            )
            finish()
        }

        // Auto-rejected comments always reach the conversation with AUTO_REJECTED, whatever action
        // opened this screen.
        observe(viewModel.getAutoRejectedCommentLiveData()) { comment ->
            startActivity(
                ConversationActivity.afterCommentCreatedIntent(
                    this,
                    postId!!,
                    UserActionEventType.AUTO_REJECTED,
                    comment
                )
            )
            finish()
        }

        observe(viewModel.getErrorRequestFailedLiveData()) { message ->
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }

        observe(viewModel.getProgressLiveData()) { visible ->
            findViewById<FrameLayout>(R.id.landazo_core_fl_progress)?.visibility =
                if (visible) View.VISIBLE else View.GONE
        }

        // A non-null cached text refills the field. Through the text watcher this also reports
        // typing and runs updateDraft.
        observe(viewModel.getCachedCommentTextLiveData()) { commentText ->
            commentText?.let { findViewById<EditText>(R.id.landazo_core_et_comment_text)?.setText(it) }
        }

        observe(viewModel.getValidationLiveData()) { enabled ->
            setPostButtonEnabled(enabled)
        }

        // The description is parsed as HTML. For replies it is also copied into the reply-to line,
        // which is made visible.
        observe(viewModel.getDescriptionLiveData()) { description ->
            findViewById<TextView>(R.id.landazo_core_tv_description).text =
                parseHtml(description)
            if (getReplyInfo() != null) {
                findViewById<TextView>(R.id.landazo_core_reply_to_text).text =
                    parseHtml(description)
                findViewById<TextView>(R.id.landazo_core_reply_to_text).visibility = View.VISIBLE
            }
        }

        observe(viewModel.getCommentHintLiveData()) { hint ->
            findViewById<EditText>(R.id.landazo_core_et_comment_text)?.hint = hint
        }

        // The article preview and separator show only for non-reply screens that have article
        // data; otherwise both are hidden.
        observe(viewModel.getArticleExtractData()) { info ->
            if (info == null || viewModel.isReply()) {
                findViewById<View>(R.id.landazo_core_article_preview)?.visibility = View.GONE
                findViewById<View>(R.id.landazo_core_separator)?.visibility = View.GONE
            } else {
                findViewById<View>(R.id.landazo_core_article_preview)?.visibility = View.VISIBLE
                findViewById<View>(R.id.landazo_core_separator)?.visibility = View.VISIBLE
                showArticleImage(info!!.articleImageUrl, findViewById<ImageView>(R.id.ivArticle))
                findViewById<TextView>(R.id.tvArticle).text = info!!.articleTitle
            }
        }

        observe(viewModel.publisherNameLiveData) { publisherName ->
            findViewById<TextView>(R.id.tvSpotName).text = publisherName
        }

        // The config is handed straight back to the view model; its emission is what makes
        // setupConfiguration run.
        observe(viewModel.configLiveData) { viewModel.setupConfiguration(it) }

        observe(viewModel.getUpdatePostButtonTextLiveData()) { postButtonText ->
            findViewById<AppCompatButton>(R.id.landazo_core_btn_post)?.text = postButtonText
        }

        // The emitted value is ignored; each emission only refreshes the draft.
        observe(viewModel.getUserPostLiveData()) { updateDraft() }

        // Photos and GIFs share one image view, so a null media value also hides a camera or
        // gallery photo shown there. A non-null value loads the original GIF URL.
        viewModel.getMediaLiveData().observe(this, Observer { media: Media? ->
            if (media == null) {
                findViewById<AppCompatImageView>(R.id.landazo_core_iv_content_image)?.visibility = View.GONE
                findViewById<ImageView>(R.id.landazo_core_iv_remove_media_content)?.visibility = View.GONE
            } else {
                showGif(media.images.original?.gifUrl)
                updateDraft()
            }
        })

        // The emitted Int is applied directly as a View visibility constant.
        observe(viewModel.getGifButtonVisisbility()) { gifVisibility ->
            findViewById<ImageView>(R.id.landazo_core_btn_gif)?.visibility = gifVisibility
        }

        // The flag is inverted: true hides the photo button, and false shows it.
        observe(viewModel.getPhotoVisible()) { photoVisible ->
            if (photoVisible) {
                findViewById<ImageView>(R.id.landazo_core_btn_photo)?.visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.landazo_core_btn_photo)?.visibility = View.VISIBLE
            }
        }

        // While an image loads, the spinner shows and the image is dimmed to 40% opacity. The
        // draft is refreshed on each change so validation sees the loading state.
        observe(viewModel.getImageLoading()) { imageLoading ->
            findViewById<ProgressBar>(R.id.landazo_core_image_progress_bar)?.visibility = if (imageLoading) View.VISIBLE else View.GONE
            findViewById<AppCompatImageView>(R.id.landazo_core_iv_content_image)?.alpha =
                if (imageLoading) .4f else 1.0f
            updateDraft()
        }

        observe(viewModel.getShowGiphyFragmentLiveData()) { rating ->
            (viewModel.getGiphyDialog().value)?.let {
                val config = GiphyDialogConfig(
                    contentRating = rating,
                    theme = if (themeParams.isDarkModeEnabled(this)) GiphyTheme.DARK else GiphyTheme.LIGHT
                )
                it.show(config, supportFragmentManager, "giphy_dialog", object : GiphyDialogCallback {
                    override fun onGifSelected(media: Media) = viewModel.onGifSelected(media)
                })
            }
        }

        observe(viewModel.getGiphyDialog()) { giphyDialog: GiphyDialog? ->
            giphyDialog?.let {
                val giphyApiKey = "YOUR_GIPHY_API_KEY"
                it.setup(this, giphyApiKey)
            }
        }

        observe(viewModel.getLabelsConfig()) { config ->
            setupLabels(config)
            getEditInfo()?.labels?.let {
                findViewById<CommentLabelsContainer>(R.id.commentLabelsContainer).setSelectedLabels(it.ids)
            }
        }

        // Runs once at bind time rather than as an observer. replyText is null when there is no
        // reply info or it has no body. For replies, the quoted text shows in reply_preview;
        // otherwise it shows in tv_content.
        getReplyInfo()?.replyBody.let { replyText ->
            if (replyText != null) {
                findViewById<AppCompatTextView>(R.id.landazo_core_tv_content)?.visibility = if (viewModel.isReply()) View.GONE else View.VISIBLE
                findViewById<AppCompatTextView>(R.id.landazo_core_tv_content)?.text = replyText
                findViewById<AppCompatTextView>(R.id.landazo_core_reply_preview)?.visibility = if (viewModel.isReply()) View.VISIBLE else View.GONE
                findViewById<AppCompatTextView>(R.id.landazo_core_reply_preview)?.text = replyText
            } else {
                findViewById<AppCompatTextView>(R.id.landazo_core_tv_content)?.visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.landazo_core_reply_preview)?.visibility = View.GONE
            }
        }

        // The emitted values are ignored; these two events only show or hide the nickname and
        // login layout.
        observe(viewModel.getShowGuestUiLiveData()) {
            findViewById<View>(R.id.landazo_core_layout_comment_nickname).visibility = View.VISIBLE
        }
        observe(viewModel.getHideGuestUiLiveData()) {
            findViewById<View>(R.id.landazo_core_layout_comment_nickname).visibility = View.GONE
        }

        // The avatar ImageView is looked up inside user_info_layout before the URL is loaded into
        // it.
        observe(viewModel.getUpdateUserAvatarLiveData()) { avatarUrl ->
            findViewById<View>(R.id.user_info_layout).apply {
                showAvatarImage(
                    this@CommentCreationActivity,
                    avatarUrl,
                    findViewById<ImageView>(R.id.landazo_core_avatar)
                )
            }
        }

        observe(viewModel.getEditCommentInfoLoaded()) { editCommentInfo ->
            editCommentInfo.content.forEach {
                if (it.type == ContentType.TEXT && it.text != null) {
                    findViewById<EditText>(R.id.landazo_core_et_comment_text).setText(it.text.toString())
                    findViewById<EditText>(R.id.landazo_core_et_comment_text)
                        .setSelection(it.text.length)
                } else if (it.type == ContentType.IMAGE) {
                    findViewById<AppCompatImageView>(R.id.landazo_core_iv_content_image).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.landazo_core_iv_remove_media_content).visibility =
                        View.VISIBLE
                    viewModel.loadImage(
                        it,
                        findViewById<AppCompatImageView>(R.id.landazo_core_iv_content_image)
                    )
                } else if (it.type == ContentType.ANIMATION) {
                    // Animations are restored only when both original dimensions are known. The
                    // original and the preview GifInfo both get the original height and width, in
                    // that order.
                    if (it.originalWidth != null && it.originalHeight != null) {
                        viewModel.setGifPreview(
                            GifPreview(
                                GifInfo(
                                    it.originalUrl,
                                    null,
                                    it.originalHeight?.toInt()!!,
                                    it.originalWidth?.toInt()!!
                                ),
                                GifInfo(
                                    it.previewUrl,
                                    null,
                                    it.originalHeight?.toInt()!!,
                                    it.originalWidth?.toInt()!!
                                )
                            )
                        )
                        showGif(it.originalUrl)
                    }
                }
            }
        }

        // Shows the online indicator only while the emitted flag is true.
        observe(viewModel.getUserOnline()) { userOnline ->
            findViewById<UserOnlineIndicatorView>(R.id.user_online_indicator).visibility =
                if (userOnline) View.VISIBLE else View.GONE
        }
    }

    private fun updateTitle() {
        // Picks the add or edit title by whether edit info was passed; it is called only from the
        // reply header setup.
        findViewById<AppCompatTextView>(R.id.landazo_core_comment_creation_title).text =
            if (getEditInfo() == null) resources.getString(R.string.landazo_core_add_comment)
            else resources.getString(R.string.landazo_core_edit_comment)
    }

    /**
     * Uses the same image view and remove button as photos, and loads the URL through the shared
     * image loader.
     */
    private fun showGif(url: String?) {
        findViewById<AppCompatImageView>(R.id.landazo_core_iv_content_image)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.landazo_core_iv_remove_media_content)?.visibility = View.VISIBLE
        showArticleImage(
            url,
            findViewById<AppCompatImageView>(R.id.landazo_core_iv_content_image)
        )
    }

    private fun setPostButtonColor(color: Int) {
        findViewById<AppCompatButton>(R.id.landazo_core_btn_post).changeButtonColorDynamically(color)
        findViewById<View>(R.id.landazo_core_layout_comment_nickname)
            .findViewById<Button>(R.id.login_button).setTextColor(color)
    }

    private fun setupLabels(config: CommentLabelsConfig) {
        // Maps each label config entry one-to-one, keeping its order, into the parameters the
        // label view needs.
        val labels = config.labelConfigs.map {
            CommentLabelView.LabelParams(
                it.id,
                it.text,
                it.colorInt,
                it.imageUrlString
            )
        }

        findViewById<CommentLabelsContainer>(R.id.commentLabelsContainer)
            .apply {
                bindLabels(
                    labels,
                    config.guidelineText,
                    config.minSelected,
                    config.maxSelected,
                    themeParams
                )
                // Making the container visible is what makes getSelectedLabelIds return ids
                // instead of null. The count listener refreshes the draft so the view model
                // revalidates after each selection change.
                isVisible = true
                setSelectedLabelsCountChangedListener {
                    updateDraft()
                }
            }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reached when an intent with the single-top flags targets this running instance. The
        // intent property is not replaced, so the lazily read extras keep their launch values. The
        // post goes straight to postMessage with the current text and labels.
        if (intent?.getBooleanExtra("EXTRA_POST_COMMENT", false) == true) {
            viewModel.postMessage(findViewById<EditText>(R.id.landazo_core_et_comment_text)
                .text.toString(), getSelectedLabelIds())
        }
    }

    override fun onPause() {
        // Stops the typing state that each text change started, before the activity pauses.
        viewModel.stopTypingComment()
        super.onPause()
    }

    companion object {
        fun createIntent(
            context: Context,
            postId: String,
            userAction: UserActionEventType,
            createCommentInfo: CreateCommentInfo? = null,
            replyCommentInfo: ReplyCommentInfo? = null,
            editCommentInfo: EditCommentInfo? = null,
            isRedirectedFromPreConversation: Boolean = false,
            themeParams: LandaZoThemeParams,
            conversationOptions: ConversationOptions
        ): Intent {
            // These keys must match the ones read in onCreate and the lazy properties. The theme
            // params are merged as top-level extras, while the conversation options travel as one
            // nested bundle.
            val intent = Intent(context, CommentCreationActivity::class.java)
            intent.putExtra("post_id", postId)
            intent.putExtra("userActionType", userAction)
            intent.putExtra("create comment info", createCommentInfo)
            intent.putExtra("reply comment info", replyCommentInfo)
            intent.putExtra("edit comment info", editCommentInfo)
            intent.putExtra("extra_is_redirected_from_pre_conversation", isRedirectedFromPreConversation)
            intent.putExtra("conversation_options", conversationOptions.toBundle())
            intent.putExtras(themeParams.toBundle())
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }

        // Asks an already running instance to post the current comment
        fun startWithPostComment(context: Context) {
            val intent = Intent(context, CommentCreationActivity::class.java)
            // The same flags route this intent to the running instance's onNewIntent, where the
            // flag triggers postMessage.
            intent.putExtra("EXTRA_POST_COMMENT", true)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
