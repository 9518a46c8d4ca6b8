/*
 * Collects a contract signature, either drawn on a SignatureView pad or taken from a camera or
 * gallery image, and stores it as a Base64 string. Next opens a dialog that asks for an SMS code.
 * Send passes the contract id, the code and the signature to SendSignatureContractIntentService.
 * The result comes back as a SendSignatureContractEvent on the EventBus. Success finishes the
 * screen; failure reopens the dialog with the error and the previous code. isSigned and
 * signatureBase64 hold the signature state, and resetSignature and initSignatureView rebuild the
 * pad.
 */
package com.jalranex.android.boldapp.usecase.contracts

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible

import com.jalranex.android.boldapp.R
import com.jalranex.android.boldapp.base.BaseActivity
import com.jalranex.android.boldapp.base.event.EventCode
import com.jalranex.android.boldapp.configuration.ConfigurationProvider
import com.jalranex.android.boldapp.customviews.SignatureView
import com.jalranex.android.boldapp.usecase.contracts.adapter.ContractAdapter
import com.jalranex.android.boldapp.usecase.contracts.event.SendSignatureContractEvent
import com.jalranex.android.boldapp.usecase.contracts.task.SendSignatureContractIntentService
import com.jalranex.android.boldapp.utils.BitmapUtils
import com.jalranex.android.boldapp.utils.LoadingIconUtil
import com.jalranex.android.boldapp.utils.gone
import com.jalranex.android.boldapp.utils.visible

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignContractActivity : BaseActivity() {

  private lateinit var frameLayout: FrameLayout
  private lateinit var over: View
  private lateinit var btClearSignature: View
  private lateinit var btNext: Button
  private lateinit var btAddSignature: AppCompatImageButton
  private lateinit var ivSignature: ImageView

  private lateinit var tvDateInit: AppCompatTextView
  private lateinit var tvDateEnd: AppCompatTextView
  private lateinit var tvContractId: AppCompatTextView

  /**
   * Empty means nothing is encoded yet: a picked image fills this at once, while a drawn pad is
   * encoded only when Next is pressed.
   */
  private var signatureBase64 = ""
  /**
   * Falls back to 0 when the starting intent carries no contract id extra.
   */
  private var contractId: Int = 0
  private var smsCode = ""
  private lateinit var smsCodeDialog: AlertDialog

  /**
   * Becomes true when the overlay view is touched or an image is picked, and controls whether Next
   * is enabled.
   */
  var isSigned = false // pad is signed
  private lateinit var signatureView: SignatureView


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_sign_contract)

    contractId = intent.getIntExtra(ContractAdapter.EXTRA_CONTRACT_ID, 0)
    val dateInit = intent.getStringExtra(ContractAdapter.EXTRA_CONTRACT_DATE_INIT)
    val dateEnd = intent.getStringExtra(ContractAdapter.EXTRA_CONTRACT_DATE_END)

    frameLayout = findViewById(R.id.frame)
    over = findViewById(R.id.over)
    btClearSignature = findViewById(R.id.bt_clear_signature)
    btNext = findViewById(R.id.bt_next)
    btAddSignature = findViewById(R.id.bt_add_signature)
    ivSignature = findViewById(R.id.iv_signature)
    tvDateInit = findViewById(R.id.tv_date_init)
    tvDateEnd = findViewById(R.id.tv_date_end)
    tvContractId = findViewById(R.id.tv_contract_id)

    // init UI
    tvContractId.text = contractId.toString()
    tvDateInit.text = dateInit
    tvDateEnd.text = dateEnd

    // The image button shows only when the configuration enables signing with the camera.
    btAddSignature.isVisible =
      ConfigurationProvider.isContractSignWithCameraEnabled(this)

    // signature pad init
    initSignatureView()

    // set listeners
    btClearSignature.setOnClickListener { resetSignature() }
    btNext.setOnClickListener {
      // After a picked image this string is already set, so the pad is not encoded over it;
      // resetSignature blanks it so a redrawn pad is encoded again.
      if (signatureBase64.isBlank())
        signatureBase64 = BitmapUtils.getBase64StringFromView(signatureView)
      showSmsContractDialog(false)
    }
    btAddSignature.setOnClickListener { v ->
      PopupMenu(this, v).apply {
        menuInflater.inflate(R.menu.popup_select_image_menu, menu)
        setOnMenuItemClickListener { item ->
          when (item?.itemId) {
            R.id.menu_camera -> dispatchTakePictureIntent()
            R.id.menu_gallery -> dispatchPickFromGalleryIntent()
          }
          true
        }
        show()
      }
    }

    // Subscribed from onCreate to onDestroy, so a result that arrives while the screen is in the
    // background is still handled.
    EventBus.getDefault().register(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }


  /**
   * Each call builds a new dialog and replaces smsCodeDialog; errorMessage is shown only when it
   * is non-null.
   */
  private fun showSmsContractDialog(
    showErrorMessage: Boolean,
    errorMessage: String? = null
  ) {

    smsCodeDialog = AlertDialog.Builder(this).create()

    val inflater = layoutInflater
    val dialogView = inflater.inflate(R.layout.dialogfragment_sms_code, null)

    val btCancel = dialogView.findViewById<Button>(R.id.bt_cancel)
    val btSend = dialogView.findViewById<Button>(R.id.bt_send_signature)
    val etSmsCode = dialogView.findViewById<AppCompatEditText>(R.id.et_sms_code)
    val tvError = dialogView.findViewById<AppCompatTextView>(R.id.tv_error)


    if (errorMessage != null) {
      tvError.visible()
      tvError.text = errorMessage
    } else
      tvError.gone()

    // An empty code means no code has been sent yet. After a failed send, the reopened dialog is
    // prefilled with the previous code as typed.
    if (smsCode.isNotEmpty())
      // The text is set before the watcher below is attached, so the prefill does not recompute
      // the send button's state.
      etSmsCode.setText(smsCode)

    etSmsCode.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
      }

      override fun beforeTextChanged(
        s: CharSequence, start: Int, count: Int,
        after: Int
      ) {
      }

      override fun onTextChanged(
        s: CharSequence, start: Int, before: Int,
        count: Int
      ) {
        tvError.gone()
        // Both bounds are inclusive: "123" disables sending, while "1234" through "123456" enable
        // it.
        btSend.isEnabled =
          s.length in SMS_CODE_MIN_LENGTH..SMS_CODE_MAX_LENGTH
      }
    })

    btCancel.setOnClickListener { smsCodeDialog.dismiss() }
    // The loading icon and the disabled buttons stay in place until onEventMainThread reports the
    // result and undoes them.
    btSend.setOnClickListener {
      LoadingIconUtil.startLoading(this)
      disableButtons()
      smsCodeDialog.dismiss()
      // Kept in the field so the dialog can be prefilled with this code if the send fails.
      smsCode = etSmsCode.text.toString()

      // launch IntentService
      SendSignatureContractIntentService.launchService(
        this,
        contractId,
        smsCode.toInt(),
        signatureBase64
      )
    }

    smsCodeDialog.setView(dialogView)
    smsCodeDialog.show()
  }

  /**
   * Clears the encoded signature and rebuilds the pad, which sets isSigned to false and so
   * disables Next. It also shows the overlay and hides the image preview.
   */
  private fun resetSignature() {
    signatureBase64 = ""
    initSignatureView()
    updateNextButtonStatus()
    over.visible()
    this.ivSignature.gone()
  }


  private fun dispatchTakePictureIntent() {
    startActivityForResult(
      Intent(MediaStore.ACTION_IMAGE_CAPTURE),
      REQUEST_IMAGE_CAPTURE
    )
  }

  /**
   * Asks for content of any image type through a chooser; the result arrives in onActivityResult
   * under REQUEST_PICK_FROM_GALLERY.
   */
  private fun dispatchPickFromGalleryIntent() {
    startActivityForResult(
      Intent.createChooser(
        Intent().apply {
          type = "image/*"
          action = Intent.ACTION_GET_CONTENT
        }, ""
      ),
      REQUEST_PICK_FROM_GALLERY
    )
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int, data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)

    // Any result other than RESULT_OK, such as a cancel, leaves the current signature unchanged.
    if (resultCode == Activity.RESULT_OK) {
      // reset signature pad
      resetSignature()
      // remove signature pad
      frameLayout.removeAllViews()
      // get bitmap
      val smallBitmap: Bitmap? = when (requestCode) {
        REQUEST_IMAGE_CAPTURE -> {
          (data?.extras?.get("data") as Bitmap)
        }
        REQUEST_PICK_FROM_GALLERY -> {
          // Passes 400 by 400 as the target size for decoding the chosen image.
          BitmapUtils.decodeSampledBitmapFromUri(this, data?.data, 400, 400)
        }
        else -> null
      }
      // update image view
      isSigned = true
      this.ivSignature.setImageBitmap(smallBitmap)
      // The encoded image becomes the signature that is sent, so Next will not encode the pad.
      signatureBase64 = BitmapUtils.getBase64StringFromBitmap(smallBitmap)
      over.gone()
      this.ivSignature.visible()
      updateNextButtonStatus()
    }

  }

  /**
   * A new SignatureView replaces the old one, which discards any drawing. The overlay listener
   * marks the pad as signed on any touch, and it returns false so this listener does not consume
   * the event.
   */
  private fun initSignatureView() {
    signatureView = SignatureView(this)
    frameLayout.removeAllViews()
    frameLayout.addView(signatureView)
    frameLayout.invalidate()
    isSigned = false
    over.setOnTouchListener { _, _ ->
      isSigned = true
      updateNextButtonStatus()
      false
    }
  }

  private fun updateNextButtonStatus() {
    btNext.isEnabled = isSigned
  }

  /**
   * Runs while a send is in flight so the signature cannot change or be sent twice; enableButtons
   * restores all three buttons.
   */
  private fun disableButtons() {
    btNext.isEnabled = false
    btClearSignature.isEnabled = false
    btAddSignature.isEnabled = false
  }

  private fun enableButtons() {
    btNext.isEnabled = true
    btClearSignature.isEnabled = true
    btAddSignature.isEnabled = true
  }

  /* -----------------------------------------------------------------------------------------
   * RESPONSES ASYNC EVENTS
   * -----------------------------------------------------------------------------------------
  */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: SendSignatureContractEvent) {
    // Runs on the main thread. On OK it shows a toast and closes the screen; otherwise it reopens
    // the SMS dialog with the event's error message and the code the user typed before.
    LoadingIconUtil.stopLoading(this)
    enableButtons()
    if (event.code == EventCode.OK) {
      Toast.makeText(this, R.string.signature_sent_successfully, Toast.LENGTH_LONG)
        .show()
      finish()
    } else
      showSmsContractDialog(true, event.errorMessage)
  }

  private companion object {
    const val REQUEST_IMAGE_CAPTURE = 1
    const val REQUEST_PICK_FROM_GALLERY = 2
    /**
     * These inclusive bounds set the code lengths that enable the dialog's send button.
     */
    const val SMS_CODE_MIN_LENGTH = 4
    const val SMS_CODE_MAX_LENGTH = 6
  }
}
