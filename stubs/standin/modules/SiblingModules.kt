// Stand-in for the app's family and device-manager modules (sibling modules not had here). It
// answers the unread count from the family messages in the JSON file named by the system property
// "family.messages" (a list of {title, read}), lists those messages at the family module's route
// /family/MessageListFragment, and logs the other calls under the tag "family".
package standin.modules

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.google.auto.service.AutoService
import com.google.gson.Gson
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import java.io.File

@AutoService(IFamilyUserSpi::class, IDeviceManagerSpi::class)
class SiblingModules : IFamilyUserSpi, IDeviceManagerSpi {
    override fun getUnreadMessageCount(callback: (Int) -> Unit) = callback(messages().count { !it.read })

    override fun getFamilyListFromRemote() = log("getFamilyListFromRemote()")

    override fun clearFamilyInfo() = log("clearFamilyInfo()")

    override fun requestOnlineDeviceList(refresh: Boolean) = log("requestOnlineDeviceList($refresh)")

    private fun log(call: String) {
        Log.i(TAG, call)
    }

    companion object {
        const val MESSAGES = "family.messages"
        const val TAG = "family"

        fun messages(): List<Message> =
            Gson().fromJson(File(System.getProperty(MESSAGES)!!).readText(), Array<Message>::class.java).toList()
    }
}

class Message(val title: String = "", val read: Boolean = false)

/** The family module's route table: ARouter's group "family". */
class FamilyRoutes : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/family/MessageListFragment"] = RouteMeta.build(RouteType.FRAGMENT, MessageListFragment::class.java,
            "/family/messagelistfragment", "family", null, -1, Int.MIN_VALUE)
    }
}

/** The family module's message list: one row per message, titled. */
class MessageListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, SiblingModules.messages().map { it.title })
        }
}
