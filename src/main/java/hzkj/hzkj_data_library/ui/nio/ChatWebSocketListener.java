/*
 * Handles a WebSocket that uses a binary framed protocol, where each outgoing packet is a 16-byte
 * big-endian header followed by a JSON body. On connect it sends an auth packet with opcode 7.
 * Each binary message is dispatched on the opcode it carries: on 8 the listener replies with a
 * heartbeat packet (opcode 2), on 3 it logs, and on 9 it logs the body text and header fields.
 * Every other callback only calls the superclass and logs.
 */
package hzkj.hzkj_data_library.ui.nio;

import android.content.Context;
import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatWebSocketListener extends WebSocketAdapter {
    private Context _context;
    public ChatWebSocketListener(Context _param_context){
        _context = _param_context;
    }

    @Override
    public void onBinaryMessage(WebSocket _websocket, byte[] _binary) throws Exception {
        super.onBinaryMessage(_websocket, _binary);

        BruteForceCoding.tail(_binary, _binary.length - 16);
        // The opcode is the 4-byte field at offset 8, after length (4 bytes), header length (2)
        // and version (2), which is the same layout _auth_socket writes.
        Long _head_config = BruteForceCoding.decodeIntBigEndian(_binary,8,4); //操作码

        Log.e("webscoket","onBinaryMessage:"+_head_config);

        // The Long is unboxed for each comparison with an int literal, so these checks compare
        // values, not references.
        if(_head_config == 8){
            //心跳相关
            _websocket.sendBinary(_heart_beat());
            Log.e("webscoket","发送心跳消息成功");
        }else if(_head_config == 3){
            Log.e("webscoket","心跳连接成功");
        }else if(_head_config == 9){
            // new String(byte[]) decodes with the platform default charset, and trim() strips
            // surrounding whitespace and control characters.
            String message = new String(BruteForceCoding.tail(_binary,_binary.length - 32)).trim();

            // These header fields are read back at the offsets the send side writes (0, 4, 6 and
            // 12) and are only logged.
            Long _package_length = BruteForceCoding.decodeIntBigEndian(_binary,0,4);
            Long _head_length = BruteForceCoding.decodeIntBigEndian(_binary,4,2);
            Long _version = BruteForceCoding.decodeIntBigEndian(_binary,6,2);
            Long _seq_id = BruteForceCoding.decodeIntBigEndian(_binary,12,4);

            Log.e("webscoket","message:"+message+",_package_length:"+_package_length+",_head_length:"+_head_length+",_version:"+_version+",_seq_id:"+_seq_id);
        }



    }

    @Override
    public void onTextMessage(WebSocket websocket, String text) throws Exception {
        super.onTextMessage(websocket, text);
        Log.e("webscoket","aa:"+text);
    }

    @Override
    public void onConnected(WebSocket _websocket, Map<String, List<String>> _headers) throws Exception {
        super.onConnected(_websocket, _headers);
        Log.e("webscoket","连接成功");
        // Authentication is sent right away on connect, before any heartbeat exchange.
        _websocket.sendBinary(_auth_socket()); //鉴权
        Log.e("webscoket","发送鉴权消息成功");

    }

    //鉴权
    private byte[] _auth_socket() throws Exception{
        // The fixed JSON literal is parsed and re-serialized by JSONObject, so the key order in
        // the sent text follows JSONObject, not this literal.
        JSONObject object = new JSONObject("{\"mid\":123456, \"room_id\":\"live://1000\", \"platform\":\"web\", \"accepts\":[1000,1001,1002]}");
        // For example, if toString() yields 90 characters, _length is 106, and it is written into
        // the first 4 header bytes.
        int _length = 16 + object.toString().length(); //封包总大小，头部大小16 + body大小。
        byte[] _heard = new byte[16]; // 新建一字节数组 大小为16

        // Each encode call returns the next offset, so the fields land at offsets 0, 4, 6, 8 and
        // 12 and fill exactly 16 bytes; changing one width shifts every later field.
        int _offset = BruteForceCoding.encodeIntBigEndian(_heard,_length,0,4); //数据包大小，4字节
        _offset = BruteForceCoding.encodeIntBigEndian(_heard,16,_offset,2); // 头部长度（固定为：16）
        _offset = BruteForceCoding.encodeIntBigEndian(_heard,1,_offset,2);  //协议版本（例如：1）
        _offset = BruteForceCoding.encodeIntBigEndian(_heard,7,_offset,4); //操作码
        // The returned offset is ignored because the header is already full at 16.
        BruteForceCoding.encodeIntBigEndian(_heard,1,_offset,4); //序列号

        // The packet is the header followed by the body bytes.
        return BruteForceCoding.add(_heard,object.toString().getBytes());
    }

    //心跳包
    private byte[] _heart_beat() throws Exception {
        // Same body and header layout as the auth packet; only the opcode at offset 8 differs (2
        // here, 7 there).
        JSONObject object = new JSONObject("{\"mid\":123456, \"room_id\":\"live://1000\", \"platform\":\"web\", \"accepts\":[1000,1001,1002]}");
        int _length = 16 + object.toString().length(); //封包总大小，头部大小16 + body大小。


        byte[] _heard = new byte[16];
        int _offset = BruteForceCoding.encodeIntBigEndian(_heard,_length,0,4); //数据包大小，4字节
        _offset = BruteForceCoding.encodeIntBigEndian(_heard,16,_offset,2); // 头部长度（固定为：16）
        _offset = BruteForceCoding.encodeIntBigEndian(_heard,1,_offset,2);  //协议版本（例如：1）
        _offset = BruteForceCoding.encodeIntBigEndian(_heard,2,_offset,4); //操作码
        BruteForceCoding.encodeIntBigEndian(_heard,1,_offset,4); //序列号
        return BruteForceCoding.add(_heard,object.toString().getBytes());
    }

    @Override
    public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
        super.onConnectError(websocket, exception);
        Log.e("webscoket","连接错误");
    }

    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
        super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
        Log.e("webscoket","断开连接");
    }

    @Override
    public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
        super.onError(websocket, cause);
        Log.e("webscoket","onError");
    }

    @Override
    public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {
        super.onSendError(websocket, cause, frame);
        Log.e("webscoket","onSendError");
    }

    @Override
    public void onTextMessageError(WebSocket websocket, WebSocketException cause, byte[] data) throws Exception {
        super.onTextMessageError(websocket, cause, data);
        Log.e("webscoket","onTextMessageError");
    }

    @Override
    public void onStateChanged(WebSocket websocket, WebSocketState newState) throws Exception {
        super.onStateChanged(websocket, newState);
        Log.e("webscoket","onStateChanged");
    }
}
